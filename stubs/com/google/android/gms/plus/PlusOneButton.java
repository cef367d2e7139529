// Stand-in for Google Play services' +1 button (com.google.android.gms.plus), which no reachable
// registry serves: a "+1" button that hands an intent for its url to the listener.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public static final int ANNOTATION_NONE = 0;

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private String url;
    private OnPlusOneClickListener listener;

    public PlusOneButton(Context context) {
        super(context);
        final Button button = new Button(context);
        button.setText("+1");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        addView(button);
    }

    /**
     * Empty here, like setSize. In Play services both methods restyle the button.
     */
    public void setAnnotation(int annotation) {
    }

    public void setSize(int size) {
    }

    /**
     * requestCode is ignored here. Play services starts the +1 activity with it.
     */
    public void initialize(String url, int requestCode) {
        this.url = url;
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }
}
