/*
 * Model contract for the search screen; it adds nothing to BaseModel.
 */
package com.zenbefen.android.factory.mvp.model;

import com.zenbefen.android.factory.mvp.base.BaseModel;

public interface ISpot13ModelSearch extends BaseModel {
}
