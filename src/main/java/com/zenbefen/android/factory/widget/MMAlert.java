/*
 * Shows a platform AlertDialog that lists items with a cancel button. Both public methods share
 * builder, which sets the title, the list and the negative button. They differ only in what a tap
 * on an item reports and in whether cancelling by back or an outside touch can be turned off.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of choices; a tap tells the listener which.
 */
public class MMAlert {

    public static void showAlert(Context context, String title, final String[] items, String cancel,
                                 final OnAlertSelectObj listener, Object tag, boolean cancelable) {
        builder(context, title, items, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's index in items, so items[which] is its text. listener
                // must be non-null, because it is called without a check.
                listener.onClick(items[which], which);
            }
        }).setCancelable(cancelable).show();
    }

    /**
     * Keeps the builder's default cancelable state.
     */
    public static void showAlert(Context context, String title, String[] items, String cancel,
                                 final OnAlertSelectId listener) {
        builder(context, title, items, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(which);
            }
        }).show();
    }

    private static AlertDialog.Builder builder(Context context, String title, String[] items, String cancel,
                                               DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so it only closes the dialog. A null cancel label
        // falls back to the platform's own cancel text.
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener)
                .setNegativeButton(cancel != null ? cancel : context.getString(android.R.string.cancel), null);
    }

    public interface OnAlertSelectObj {
        void onClick(String title, int which);
    }

    public interface OnAlertSelectId {
        void onClick(int which);
    }
}
