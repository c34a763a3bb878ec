/*
 * Lets a presenter read the view's context and sign, and switch the view between loading, failure,
 * empty and data states.
 */
package com.zenbefen.android.factory.mvp.base;

import android.content.Context;

public interface BaseView {
    Context getContext();
    String getSign();
    void showLoading();
    void showFailure();
    void showEmpty();
    void showData();
}
