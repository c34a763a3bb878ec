/*
 * Watches every layout pass of the root view's tree and compares the full root view height with
 * the window's visible frame; the difference is taken as the keyboard height. The listener is
 * called only when the open-or-closed state changes.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard opens or closes, seen as the root view's visible
 * height shrinking by more than 100dp.
 */
public class SoftKeyboardStateUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View root;
    private SoftKeyboardStateListener listener;
    private boolean opened;

    public SoftKeyboardStateUtil(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getRootView().getHeight() - visible.height();
        // The threshold is 100dp scaled by density, e.g. 300 px at density 3, so small insets such
        // as a status bar do not count as a keyboard.
        boolean open = hidden > 100 * root.getResources().getDisplayMetrics().density;
        if (listener != null && open != opened) {
            if (open) {
                listener.onSoftKeyboardOpened(hidden);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
        opened = open;
    }
}
