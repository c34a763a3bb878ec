package com.zenbefen.android.factory.mvp.base;

import java.util.Map;

/**
 * Holds the view a presenter drives; the request callbacks check that it is still attached.
 */
public class BasePresenter<V> {

  protected V mView;
  protected Map<String, String> api_data;

  /**
   * Lets go of the view, so that late answers no longer reach it.
   */
  public void dettach() {
    // Every later use of mView must allow for null from here on.
    mView = null;
  }
}
