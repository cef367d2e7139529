// Stand-in for the ad-mediation library (com.ads.mediation): receives the library's sg events.
package com.ads.mediation;

public interface EnumListener {
    void onEnumEvent(Enum e);
}
