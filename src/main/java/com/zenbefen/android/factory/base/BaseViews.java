package com.zenbefen.android.factory.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * What the base screens share: their action bar, the bar laid over or above the content, the
 * loading and failure views with the switch between loading, content and failure, and the sideways
 * swipes.
 */
class BaseViews {

    /**
     * The states of show; only LOADING and FAILURE make an overlay visible.
     */
    static final int LOADING = 0;
    static final int CONTENT = 1;
    static final int FAILURE = 2;

    /**
     * A bar in the module's colours (else the app's); the "ActionBarBg" and "ActionBarTitleColor"
     * ints in args win.
     */
    static HogeActionBar actionBar(Context context, Map<String, String> module_data, Bundle args,
                                   HogeActionBar.OnMenuClickListener listener) {
        Map<String, String> app = ConfigureUtils.config_map;
        HogeActionBar actionBar = new HogeActionBar(context);
        // The module's value comes first; the app's value, or "#d7282e" when the app has none, is
        // its fallback.
        int background = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(app, "attrs/navBarBackground", "#d7282e"));
        int titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(app, "attrs/navBarTitleColor", "#ffffff"));
        // getInt keeps the config colour when args lack the key.
        actionBar.setBackgroundColor(args == null ? background : args.getInt("ActionBarBg", background));
        actionBar.setTitleColor(args == null ? titleColor : args.getInt("ActionBarTitleColor", titleColor));
        actionBar.setOnMenuClickListener(listener);
        return actionBar;
    }

    /**
     * The bar above content, or laid over its top when not below.
     */
    static ViewGroup withActionBar(Context context, HogeActionBar actionBar, View content, boolean below) {
        if (below) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Both layouts give the bar the same Util.toDip(46) height; keep them in step.
            root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(46));
            // Height 0 with weight 1: the content takes all the height left below the bar.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }
        FrameLayout root = new FrameLayout(context);
        // Content first, bar second: a FrameLayout draws later children on top, so the bar covers
        // the content's top.
        root.addView(content);
        root.addView(actionBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.toDip(46), Gravity.TOP));
        return root;
    }

    /**
     * The loading view in content (id request_layout), else a new spinner on white.
     */
    static View requestLayout(Context context, View content) {
        View view = content == null ? null : content.findViewById(R.id.request_layout);
        if (view == null) {
            FrameLayout layout = new FrameLayout(context);
            layout.setBackgroundColor(Color.WHITE);
            layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Starts hidden; show decides when it appears.
            layout.setVisibility(View.GONE);
            view = layout;
        }
        return view;
    }

    /**
     * The failure view in content (id loading_failure_layout), else a new "tap to retry" text on
     * white. A tap on it is the retry.
     */
    static View failureLayout(Context context, View content) {
        View view = content == null ? null : content.findViewById(R.id.loading_failure_layout);
        if (view == null) {
            TextView text = new TextView(context);
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(0xff999999);
            text.setGravity(Gravity.CENTER);
            text.setText(R.string.list_load_failure);
            text.setVisibility(View.GONE);
            view = text;
        }
        return view;
    }

    /**
     * Lays the views that content does not hold over the whole of frame.
     */
    static void attach(ViewGroup frame, View content, View... views) {
        for (View view : views) {
            // Skipped are views already in frame, so a second call adds nothing twice, and views
            // inside content, which stay in their own layout.
            if (frame == null || view == null || view.getParent() == frame || holds(content, view)) {
                continue;
            }
            // A view can have only one parent; addView would throw while the old one still holds
            // it.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the loading view, the content or the failure view. Content that does not hold the
     * other two is hidden behind them, unless showContent.
     */
    static void show(int state, boolean showContent, View content, View requestLayout, View failureLayout) {
        Util.setVisibility(requestLayout, state == LOADING ? View.VISIBLE : View.GONE);
        Util.setVisibility(failureLayout, state == FAILURE ? View.VISIBLE : View.GONE);
        // Content that holds the loading view is never hidden, as that would hide the overlays
        // too. INVISIBLE keeps its size, so the layout does not jump.
        if (content != null && !holds(content, requestLayout)) {
            content.setVisibility(state == CONTENT || showContent ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static boolean holds(View parent, View view) {
        // Starts at the view's parent, so a view never holds itself; a null view is held by
        // nothing.
        for (ViewParent p = view == null ? null : view.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sees a quick sideways fling: left to right runs l2r, right to left r2l.
     */
    static GestureDetector swipes(Context context, final Runnable l2r, final Runnable r2l) {
        final int distance = Util.toDip(100);
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The down event can be null, and with no start point there is no swipe.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The fling must be at least distance sideways and twice as sideways as vertical:
                // dx 150 with dy 80 fails, since 150 < 160.
                if (Math.abs(dx) < distance || Math.abs(dx) < 2 * Math.abs(dy)) {
                    return false;
                }
                (dx > 0 ? l2r : r2l).run();
                return true;
            }
        });
    }
}
