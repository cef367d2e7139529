// Stand-in for the ad-mediation library (com.ads.mediation), which no reachable registry serves:
// the library's event constants that the app names.
package com.ads.mediation;

public enum sg {
    fj,
    bh
}
