package com.zenbefen.android.factory.mvp.model;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * The list of one column: loads and opens items as the base does, and opens search in that column.
 */
public class Spot13ModelSub extends Spot13ModelBase implements ISpot13ModelSub {

  @Override
  public void goToSearch(Context mContext, String sign, String columnId, String columnName) {
    // ModSpotStyle13SearchActivity reads the column from "id" and "title".
    Bundle bundle = new Bundle();
    // These keys must match what the search screen reads. A null columnId or columnName is stored
    // as null.
    bundle.putString("id", columnId);
    bundle.putString("title", columnName);
    Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle13Search", null), "", "", bundle);
  }
}
