/*
 * View contract for a paged, searchable list of SpotBean items. Callers read the search key,
 * offset and content id to ask for a page, then append the results, turn further loading on or
 * off, and show a network-error or no-more tip.
 */
package com.zenbefen.android.factory.mvp.view;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BaseView;

import java.util.ArrayList;

public interface Spot13ViewSearch extends BaseView{

    void setLoadEnable(boolean isHasMore);

    void clearData();

    void showNetErrorTip();

    void showNoMoreTip();

    void clearSearchContent();

    String getSearchKey();

    void setSearchKey(String searchKey);

    int getOffset();

    String getContentId();

    void setClearMenuState(boolean active);

    void appendData(ArrayList<SpotBean> items);
}
