// Stand-in for the ad-mediation library (com.ads.mediation): a source of one int value per call.
package com.ads.mediation;

public interface Weighted {
    int getWeight();
}
