package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming too soon after the one before, so a double tap acts
 * once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 500;

    /**
     * Starts at -500 so the first click passes even at elapsedRealtime 0: 0 - (-500) = 500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View v) {
        // elapsedRealtime counts from boot, so changing the wall clock does not block or release
        // clicks.
        long now = SystemClock.elapsedRealtime();
        // A click 499 ms after the last accepted one is dropped, and one at 500 ms passes. Only
        // accepted clicks move lastClickTime.
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}
