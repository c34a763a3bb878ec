/*
 * Receives an item click with a string value, the item's position and the clicked view.
 */
package com.zenbefen.android.factory.tuji.interfaces;

import android.view.View;

public interface RVOnClickListener {
    void onItemClickListner(String str, int position, View view);

}
