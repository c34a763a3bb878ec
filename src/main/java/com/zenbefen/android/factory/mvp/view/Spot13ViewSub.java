/*
 * Same paging contract as the search view, but with no search input. It adds a content title, a
 * flag that switches the top area into search state, and a scroll that hides the search area.
 */
package com.zenbefen.android.factory.mvp.view;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BaseView;

import java.util.ArrayList;

public interface Spot13ViewSub extends BaseView{

    void setLoadEnable(boolean isHasMore);

    void clearData();

    void showNetErrorTip();

    void showNoMoreTip();

    void setTopSearchState(boolean isSearch);

    void scrollToHideSearch();

    int getOffset();

    String getContentId();

    String getContentTitle();

    void appendData(ArrayList<SpotBean> items);
}
