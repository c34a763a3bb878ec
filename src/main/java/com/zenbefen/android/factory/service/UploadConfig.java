/*
 * Gives the upload notification its texts and icon: each of the four text getters looks up a
 * string resource through BaseApplication's instance on every call, and the icon is a fixed
 * drawable id.
 */
package com.zenbefen.android.factory.service;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The texts and icon of the upload notification.
 */
public class UploadConfig {

    public CharSequence getTitle() {
        return BaseApplication.getInstance().getString(R.string.upload_title);
    }

    public CharSequence getMessage() {
        return BaseApplication.getInstance().getString(R.string.upload_message);
    }

    public CharSequence getCompleted() {
        return BaseApplication.getInstance().getString(R.string.upload_completed);
    }

    public CharSequence getError() {
        return BaseApplication.getInstance().getString(R.string.upload_error);
    }

    public int getIconResourceID() {
        return R.drawable.upload_icon;
    }

    /** Whether the notification goes when all files are sent. */
    public boolean isAutoClearOnSuccess() {
        // A constant, and nothing in this class lets a caller switch the clearing off.
        return true;
    }
}
