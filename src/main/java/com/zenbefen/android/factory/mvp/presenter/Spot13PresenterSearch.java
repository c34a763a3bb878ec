/*
 * Drives the search list. Each text change stores the key in the view and reloads from offset
 * zero. loadData builds the list URL from the module's API config, the view's offset and content
 * id, and the encoded key, then maps the model's callback onto view states. An empty key
 * short-circuits to an empty list, and no request is sent. Item taps go to the model's goDetail
 * with the view's context and sign.
 */
package com.zenbefen.android.factory.mvp.presenter;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BasePresenter;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;
import com.zenbefen.android.factory.mvp.model.ISpot13ModelSearch;
import com.zenbefen.android.factory.mvp.model.Spot13ModelSearch;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSearch;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class Spot13PresenterSearch extends BasePresenter<Spot13ViewSearch> {

  ISpot13ModelSearch biz;
  public Spot13PresenterSearch(Spot13ViewSearch mView) {
    biz = new Spot13ModelSearch();
    this.mView = mView;
  }

  /**
   * Cached API config for the view's sign, filled by the first loadData and reused after that; if
   * the module has no data it stays null, and the lookup runs again on the next call.
   */
  Map<String, String> api_data = null;

  public void afterTextChanged(Editable s){
    // TextUtils.isEmpty treats null and zero-length input alike; the clear button is only switched
    // on here, and loadData switches it off when the key is empty.
    if (TextUtils.isEmpty(s)) {
      mView.setSearchKey("");
    }else{
      mView.setSearchKey(s.toString());
      mView.setClearMenuState(true);
    }

    // 输入关键字 刷新列表
    //（1）输入状态都需要刷新列表：包括粘贴方式进入搜索框的情况
    // （2）当为空的时候清空列表
    loadData(true);
  }

  public void clearSearchContent(){
    mView.clearSearchContent();
  }

  public void goDetail(SpotBean spotBean){
     biz.goDetail(mView.getContext(), mView.getSign(), spotBean);
  }

  public void loadData(final boolean isRefresh) {
    final String key = mView.getSearchKey();
    mView.setSearchKey(key);
    // With no key, no request is made: the list is cleared and the empty state is shown.
    if (TextUtils.isEmpty(key)) {
      mView.setClearMenuState(false);
      mView.clearData();
      mView.showEmpty();
      return;
    }

    int offset = mView.getOffset();
    // A refresh always starts at offset 0 and shows the loader, while paging continues from the
    // view's current offset.
    if(isRefresh){
      mView.showLoading();
      offset = 0;
    }

    if (api_data == null) {
      Map<String, String> module_data = ConfigureUtils.getModuleData(mView.getSign());
      api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    // The key is URL-encoded, so characters like & or + stay part of it.
    String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=0"
            + "&offset=" + offset
            + "&sid=" + mView.getContentId()
            + "&k=" + Uri.encode(key);

    biz.loadData(mView.getContext(), url, new ISpot13RequestListener<SpotBean>() {
      @Override
      public void success(ArrayList<SpotBean> data) {
        if(mView !=null){
          if(isRefresh){
            // On refresh, old rows are cleared only when the response arrives, not when the
            // request starts.
            mView.clearData();
          }
          if(data !=null && data.size() >0){
            mView.appendData(data);
            // A page of fewer than 5 items is treated as the last one: for example, 3 items turn
            // further loading off, while 5 or more keep it on.
            mView.setLoadEnable(data.size() >= 5);
            mView.showData();
          }else{
            // The no-more tip appears only when a page after the first comes back empty.
            if(!isRefresh){
              mView.showNoMoreTip();
            }
            mView.setLoadEnable(false);
            mView.showEmpty();
          }
        }
      }

      @Override
      public void failed() {
        if(mView !=null){
          // While offline, any failure also shows the network tip, in addition to the state set
          // below.
          if(!Util.isConnected()){
            mView.showNetErrorTip();
          }
          // A failed refresh clears the list, then shows failure when offline or empty when
          // connected; a failed next page keeps the rows already shown and only stops paging.
          if(isRefresh){
            mView.clearData();
            if(!Util.isConnected()){
              mView.showFailure();
              return;
            }else{
              mView.setLoadEnable(false);
              mView.showEmpty();
            }
          }else{
            mView.setLoadEnable(false);
            mView.showData();
          }
        }
      }
    });
  }
}
