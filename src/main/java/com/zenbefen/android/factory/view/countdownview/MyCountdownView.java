package com.zenbefen.android.factory.view.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * A countdown that a screen resumes after it was away.
 */
public class MyCountdownView extends CountdownView {

    public MyCountdownView(Context context) {
        super(context);
    }

    public MyCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes on counting toward the same moment; nothing when no countdown was started.
     */
    public void restart() {
        if (endAt != 0) {
            // The time left is recomputed from the same end moment; if that has passed, start ends
            // at once and tells the listener.
            start(endAt - SystemClock.uptimeMillis());
        }
    }
}
