/*
 * Builds a standard alert dialog whose OK and optional cancel buttons call plain no-argument
 * listeners. Progress dismissal is passed on to the core dialog helper, so callers need not touch
 * DialogInterface.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs; the progress dialog is core.dialog.DialogUtil's.
 */
public class DialogUtil {

    /**
     * A dialog with title, message and an OK button, and a cancel button when showCancel is set.
     */
    public static void showCustomDialog(Context context, String title, String message, String okText,
                                        final OnDialogClickListener okListener, boolean showCancel, String cancelText,
                                        final OnDialogClickListener cancelListener, int style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button then only closes the dialog,
                        // which AlertDialog does after any button click.
                        if (okListener != null) {
                            okListener.onClick();
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick();
                    }
                }
            });
        }
        // Creates and shows the dialog in one step, so the context must be able to host a window,
        // such as an Activity.
        builder.show();
    }

    public static void dismissProgress() {
        com.zenbefen.android.core.dialog.DialogUtil.dismissProgress();
    }

    /**
     * Receives no dialog or button index; the dialog closes by itself after the callback returns.
     */
    public interface OnDialogClickListener {
        void onClick();
    }
}
