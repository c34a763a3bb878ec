/*
 * Drives a column's spot list and its top search bar. loadData builds the list URL from the
 * module's API config, the view's offset and the view's content id, then maps the model's result
 * onto the view. goSearch and goDetail forward to the model with the view's context and sign.
 * Unlike the search presenter, every outcome except an offline refresh failure ends in showData,
 * and a refresh that finds nothing hides the search bar.
 */
package com.zenbefen.android.factory.mvp.presenter;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BasePresenter;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;
import com.zenbefen.android.factory.mvp.model.ISpot13ModelSub;
import com.zenbefen.android.factory.mvp.model.Spot13ModelSub;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSub;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class Spot13PresenterSub extends BasePresenter<Spot13ViewSub> {

  ISpot13ModelSub biz;
  public Spot13PresenterSub(Spot13ViewSub mView) {
    biz = new Spot13ModelSub();
    this.mView = mView;
  }

  public void goSearch() {
    biz.goToSearch(mView.getContext(), mView.getSign(), mView.getContentId(), mView.getContentTitle());
  }

  public void goDetail(SpotBean spotBean){
    biz.goDetail(mView.getContext(), mView.getSign(), spotBean);
  }

  /**
   * 滑动隐藏搜索框
   */
  public void hideTopSearchView() {
    mView.scrollToHideSearch();
  }

  public void loadData(final boolean isRefresh) {
    int offset = mView.getOffset();
    // A refresh resets to offset 0 and shows the loader; otherwise the view's current offset
    // fetches the next page.
    if(isRefresh){
      mView.showLoading();
      offset = 0;
    }

    // The API map is read from the sign's module data once and then reused; when no module data
    // exists it stays null and is read again on the next call.
    if (api_data == null) {
      Map<String, String> module_data = ConfigureUtils.getModuleData(mView.getSign());
      api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&offset=" + offset + "&sid=" + mView.getContentId();
    biz.loadData(mView.getContext(), url, new ISpot13RequestListener<SpotBean>() {
      @Override
      public void success(ArrayList<SpotBean> data) {
        if(mView !=null){
          if(isRefresh){
            mView.clearData();
          }
          if(data !=null && data.size() >0){
            mView.appendData(data);
            // A page of 5 or more items leaves paging on; for example, 4 items turn it off as the
            // last page.
            mView.setLoadEnable(data.size() >= 5);
            // 数据有更新 才显示搜索栏
            mView.setTopSearchState(true);
          }else{
            // 第一次加载数据为空，不显示搜索栏
            if(isRefresh){
              mView.setTopSearchState(false);
            }else{
              mView.setTopSearchState(true);
              mView.showNoMoreTip();
            }
            mView.setLoadEnable(false);
          }
          // showData runs for both filled and empty results, so an empty list stays in the data
          // state rather than switching to an empty state.
          mView.showData();
        }
      }

      @Override
      public void failed() {
        if(mView !=null){
          // While offline, a failure also shows the network tip on top of the state set below.
          if(!Util.isConnected()){
            mView.showNetErrorTip();
          }
          // Only a refresh that fails while offline shows the failure state; a refresh that fails
          // while connected hides the search bar and shows an empty list, and a failed next page
          // keeps the existing rows and search bar.
          if(isRefresh){
            mView.clearData();
            if(!Util.isConnected()){
              mView.showFailure();
              return;
            }else{
              // 数据有更新 才显示搜索栏
              mView.setTopSearchState(false);
              mView.setLoadEnable(false);
              mView.showData();
            }
          }else{
            mView.setTopSearchState(true);
            mView.setLoadEnable(false);
            mView.showData();
          }
        }
      }
    });
  }
}
