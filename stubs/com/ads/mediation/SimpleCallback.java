// Stand-in for the ad-mediation library (com.ads.mediation): told when an ad component is loaded.
package com.ads.mediation;

public interface SimpleCallback {
    void onEventD(AdBase.AdComponent adComponent) throws Exception;
}
