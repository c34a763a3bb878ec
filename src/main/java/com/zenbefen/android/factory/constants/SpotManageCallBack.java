package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.SpotManageUtil;

/**
 * Told how a manage action (audit or delete) of SpotManageUtil ended.
 */
public class SpotManageCallBack {

    /**
     * tag is "delete" for a delete, "audit" for a pass or send back.
     */
    public void manageSuccess(String tag) {
    }

    public void manageFailed() {
    }

    /**
     * Frees the shared slot once the action has ended.
     */
    public void clearManageCallBack() {
        // Only clears the static slot. Call it after manageSuccess or manageFailed, or the slot
        // keeps holding this object.
        SpotManageUtil.MANAGE_CALLBACK = null;
    }
}
