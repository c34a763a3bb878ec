package com.zenbefen.android.factory.view.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to a moment and shows the time left as "HH:mm:ss" (hours may pass 24), once a
 * second; at zero it tells its OnCountdownEndListener.
 */
public class CountdownView extends TextView {

    /** uptimeMillis at which the countdown reaches zero, 0 when none runs. */
    protected long endAt;
    private OnCountdownEndListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis does not advance in deep sleep, so the countdown pauses while the
            // device sleeps.
            long left = endAt - SystemClock.uptimeMillis();
            show(left);
            if (left <= 0) {
                // Reset so that MyCountdownView.restart does nothing once the countdown has ended.
                endAt = 0;
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
            } else {
                // The next tick is at most a second away, and sooner when less is left, so zero
                // lands on time.
                postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down millis from now, in place of any countdown before.
     */
    public void start(long millis) {
        // Drops a pending tick so two loops never run at once.
        removeCallbacks(tick);
        endAt = SystemClock.uptimeMillis() + millis;
        // The time shows at once; millis ≤ 0 ends right away and tells the listener.
        tick.run();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    private void show(long left) {
        // Rounds up, so 1500 ms left shows 00:00:02 and only 0 shows 00:00:00; negative values
        // clamp to 0.
        long seconds = Math.max(0, (left + 999) / 1000);
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
