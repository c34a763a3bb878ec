/*
 * Extends the shared model contract with a jump to the search screen, given a column's id and
 * name.
 */
package com.zenbefen.android.factory.mvp.model;

import android.content.Context;

import com.zenbefen.android.factory.mvp.base.BaseModel;

public interface ISpot13ModelSub extends BaseModel {
    void goToSearch(Context mContext, String sign, String columnId, String columnName);
}
