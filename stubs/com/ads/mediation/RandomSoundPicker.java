// Stand-in for the ad-mediation library (com.ads.mediation): picks one of the app's raw siren
// sounds at random on each call.
package com.ads.mediation;

import com.zallenex.alarmsiren.R;

import java.util.Random;

public class RandomSoundPicker implements Weighted {
    private static final int[] SOUNDS = {R.raw.siren_rising, R.raw.siren_falling};
    private final Random random = new Random();

    @Override
    public int getWeight() {
        return SOUNDS[random.nextInt(SOUNDS.length)];
    }
}
