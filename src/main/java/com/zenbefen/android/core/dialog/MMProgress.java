/*
 * Wraps ProgressDialog: showProgress opens an indeterminate dialog with no title, and
 * dismissProgress closes a dialog only when it is non-null and showing.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message.
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        return ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void dismissProgress(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
