/*
 * Shows a paged list of spot items with a search header above it, and hands all loading decisions
 * to a Spot13PresenterSub. getContentView reads the fragment arguments, builds the refreshable
 * list and wires its listeners, then asks the presenter for a first refreshing load. The presenter
 * reads the fragment's sign, id, title and current item count through the Spot13ViewSub methods.
 * It then pushes results back through clearData, appendData and the show or tip methods.
 * Pull-to-refresh and load-more both come in through onLoadMore and go back to the same presenter
 * call.
 */
package com.zenbefen.android.factory;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Spot13ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.mvp.presenter.Spot13PresenterSub;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSub;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModSpotStyle13SubFragment extends BaseSimpleFragment implements Spot13ViewSub, SmartRecyclerDataLoadListener {

    /**
     * Root view returned by getContentView; it owns the RecyclerView, the header and the loading,
     * empty and failure states.
     */
    private SmartRecyclerViewLayout recyclerViewLayout;
    private Spot13ListAdapter adapter;
    private View headerSearch;
    private TextView header_cancel;
    private View header_content;
    private String columnId = "";
    private String title = "";
    private int menuHeight = 0;
    private Spot13PresenterSub presenter;
    boolean hidActionBar = false;
    /**
     * Stays true until the first showData, so the full-screen loading state appears only for the
     * initial load.
     */
    private boolean isFirstLoading = true;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The presenter is created before anything else because the listeners and the loadData
        // call below all go through it.
        presenter = new Spot13PresenterSub(this);
        Bundle b = getArguments();
        columnId = b.getString("id");
        title = b.getString("title");
        menuHeight = b.getInt(Constants.MENU_HEIGHT, 0);
        // The flag arrives as a string argument and falls back to "0" when the key is missing.
        hidActionBar = ConvertUtils.toBoolean(b.getString("HIDE_ACTIONBAR", "0"));
        if (hidActionBar) {
            actionBar.setVisibility(View.GONE);
        }
        // initView must run before setListener, which dereferences the adapter and header views
        // that initView creates.
        initView();
        setListener();
        // Passing true makes this first request a refresh rather than a next-page load.
        presenter.loadData(true);
        return recyclerViewLayout;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and dropped before the base class tears down, so it no longer
        // holds this view.
        presenter.dettach();
        presenter = null;
        super.onDestroy();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                presenter.goDetail((SpotBean) object);
            }
        });
        header_content.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.goSearch();
            }
        });
        header_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.hideTopSearchView();
            }
        });
    }

    private void initView() {
        // Inflated without a parent because it is handed to the list as its header view rather
        // than added to a container.
        headerSearch = mLayoutInflater.inflate(R.layout.spot13_list_header_search, null);
        header_cancel = headerSearch.findViewById(R.id.header_cancel);
        header_content = headerSearch.findViewById(R.id.header_content);
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The list background comes from the module's "attrs/listBackground" setting, with the
        // given literal colour as the fallback.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#FFEEEEEE"));
        // Bottom padding is derived from the MENU_HEIGHT argument through Util.toDip, leaving room
        // at the bottom of the list.
        recyclerViewLayout.setPadding(0, 0, 0, Util.toDip(menuHeight));
        adapter = new Spot13ListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setHeaderView(headerSearch);
        // Every child the RecyclerView lays out, the header included, gets an 8dp gap above it,
        // converted to pixels by Util.dip2px.
        recyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = Util.dip2px(8f);
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // Refresh and load-more share one presenter entry; isRefresh alone tells the presenter
        // which one to do.
        presenter.loadData(isRefresh);
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getContentId() {
        return columnId;
    }

    @Override
    public String getContentTitle() {
        return title;
    }

    @Override
    public int getOffset() {
        // The offset for the next page equals the number of items already held, so with 20 items
        // loaded the presenter is told 20.
        return adapter.getAdapterItemCount();
    }

    @Override
    public void clearData() {
        adapter.clearData();
    }

    @Override
    public void appendData(ArrayList<SpotBean> items) {
        adapter.appendData(items);
    }

    @Override
    public void showLoading() {
        // Both conditions must hold: after the first showData, even an empty list no longer shows
        // the full-screen loader, so later reloads keep the current state visible.
        if (adapter.getAdapterItemCount() == 0 && isFirstLoading) {
            recyclerViewLayout.showLoading();
        }
    }

    @Override
    public void showFailure() {
        recyclerViewLayout.showFailure();
    }

    @Override
    public void showEmpty() {
        recyclerViewLayout.showEmpty();
    }

    @Override
    public void showData() {
        isFirstLoading = false;
        recyclerViewLayout.showData(true);
    }

    @Override
    public void setTopSearchState(boolean show) {
        // GONE rather than INVISIBLE, so a hidden search header takes no space in the list.
        ResourceUtils.setVisibility(headerSearch, show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadEnable(boolean enableLoadMore) {
        recyclerViewLayout.setPullLoadEnable(enableLoadMore);
    }

    @Override
    public void showNoMoreTip() {
        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
    }

    @Override
    public void showNetErrorTip() {
        showToast(ResourceUtils.getString(R.string.error_connection));
    }

    @Override
    public void scrollToHideSearch() {
        // Moves adapter position 1 to the top edge with no offset, scrolling position 0 out of
        // view. With any layout manager that is not a LinearLayoutManager, nothing happens.
        RecyclerView.LayoutManager manager = recyclerViewLayout.getLayoutManager();
        if (manager instanceof LinearLayoutManager)
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(1, 0);
    }

}
