/*
 * Callback that receives either a parsed item list or a bare failure signal.
 */
package com.zenbefen.android.factory.mvp.callback;

import java.util.ArrayList;

public interface ISpot13RequestListener<T> {
  void success(ArrayList<T> data);
  void failed();
}
