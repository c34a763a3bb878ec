/*
 * Opens three kinds of dialog: a progress dialog held in a static field, a list of choices and a
 * one-line text entry. showProgress first closes whatever the field holds and then stores the new
 * dialog, so calls replace one another instead of stacking. dismissProgress closes the dialog and
 * clears the field. The list and edit dialogs are not kept anywhere; each reports back only
 * through its listener interface.
 */
package com.zenbefen.android.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * The app's dialogs. One progress dialog shows at a time; dismissProgress closes it.
 */
public class DialogUtil {

    /**
     * Shared by every caller across screens and null once dismissProgress has run; while set, it
     * holds the dialog and, through it, the Context it was opened with.
     */
    private static Dialog progress;

    public static void showProgress(Context context, String message, boolean cancelable) {
        // Closes the previous dialog before the field is overwritten, since a dialog no longer in
        // the field could not be closed through this class.
        dismissProgress();
        progress = MMProgress.showProgress(context, message, cancelable);
    }

    /**
     * A progress dialog the user may cancel, which tells listener.
     */
    public static void showProgressWithCancle(Context context, String message, final OnDialogCancleListener listener) {
        showProgress(context, message, true);
        // Attached after showProgress has stored the new dialog, so the listener goes on this one;
        // a plain dismiss does not fire onCancel, only a cancel does.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.cancel();
            }
        });
    }

    public static void dismissProgress() {
        // MMProgress ignores a null or hidden dialog, so with nothing open this only clears the
        // field.
        MMProgress.dismissProgress(progress);
        progress = null;
    }

    /**
     * A list of items; a tap gives its index.
     */
    public static void showMoreDialog(Context context, String[] items, final DialogOnClickListener listener) {
        // which is the tapped index into items, passed on unchanged.
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogClick(which);
            }
        }).show();
    }

    /**
     * An edit box with title, message, hint and text; OK gives what was typed.
     */
    public static void showCustomEditDialog(Context context, String title, String message, String hint, String text,
                                            final OnEditDialogClickListener listener) {
        // Final so the OK callback reads the box when OK is pressed, giving the edited text rather
        // than the text passed in.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        // Cancel has no listener, so it only closes the dialog and the caller hears nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(editText.getText().toString());
                    }
                });
        // A null or empty message leaves just the title and the edit box.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.show();
    }

    public interface OnDialogCancleListener {
        void cancel();
    }

    public interface DialogOnClickListener {
        void onDialogClick(int index);
    }

    public interface OnEditDialogClickListener {
        void onClick(String content);
    }
}
