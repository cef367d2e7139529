// Stand-in for the ad-mediation library (com.ads.mediation): the consent step's callback.
package com.ads.mediation;

public interface ConsentPrefs {
    interface Callback {
        void onDone();
    }
}
