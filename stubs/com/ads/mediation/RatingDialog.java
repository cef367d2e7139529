// Stand-in for the ad-mediation library (com.ads.mediation): the rating prompt, two buttons that
// tell the listeners their result.
package com.ads.mediation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class RatingDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public enum RatingResult {
        GOOD,
        NOT_NOW
    }

    public interface Listener {
        void onRated(Dialog source, RatingResult result);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public RatingDialog(Context context) {
        super(context);
        setMessage("Do you like this app?");
        setButton(BUTTON_POSITIVE, "Rate it", this);
        setButton(BUTTON_NEGATIVE, "Not now", this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final RatingResult result = which == BUTTON_POSITIVE ? RatingResult.GOOD : RatingResult.NOT_NOW;
        for (Listener listener : listeners) {
            listener.onRated(this, result);
        }
    }
}
