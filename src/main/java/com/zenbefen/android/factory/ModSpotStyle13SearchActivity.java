/*
 * Search screen for spots within one column. It takes the column id and title from the inherited
 * bundle, shows results in a SmartRecyclerViewLayout and puts a search header into the action bar.
 * It acts as the view half of an MVP pair: text edits, item clicks, clear clicks and load requests
 * go to Spot13PresenterSearch. The presenter calls back through the Spot13ViewSearch methods to
 * set the key, clear or append results, switch load-more, and show the empty, failure or tip
 * states. initView looks up the search widgets inside header, so initActionBar must already have
 * inflated header when initView runs.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Spot13ListSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.mvp.presenter.Spot13PresenterSearch;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSearch;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModSpotStyle13SearchActivity extends BaseSimpleActivity implements Spot13ViewSearch, SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout recyclerViewLayout;
    /**
     * Built with this activity as its view. It is detached and dropped in onDestroy.
     */
    private Spot13PresenterSearch presenter = new Spot13PresenterSearch(this);
    private Spot13ListSearchAdapter adapter;

    private TextView search_cancel;
    private ImageView search_clear;
    private EditText search_edit;

    private View header;
    /**
     * Last search key set by the presenter. The adapter receives it too, and getSearchKey returns
     * it.
     */
    private String searchText;
    private String columnId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The column id limits the search and is returned to the presenter by getContentId.
        columnId = bundle.getString("id");
        title = bundle.getString("title");
        initView();
        // The result list is the whole content view, while the search field lives in the action
        // bar.
        setContentView(recyclerViewLayout);
        setListener();
        // The screen starts in the empty state until the presenter reports data.
        showEmpty();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(search_edit);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter before dropping the reference.
        presenter.dettach();
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initCustomActionBar();
    }

    private void initCustomActionBar() {
        // Clears the default title, left views and menus, leaving the search header as the only
        // action bar content.
        actionBar.removeTitleViews();
        actionBar.removeAllLeftView();
        actionBar.removeAllMenu();
        header = mLayoutInflater.inflate(R.layout.spot13_search_header, null);
        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setTitleView(header);
    }

    private void initView() {
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        recyclerViewLayout.setDragRate(0.5f);
        recyclerViewLayout.setEnableOverScrollDrag(false);
        // Background comes from the module's listBackground setting, with a light grey ARGB
        // default.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#FFF7F7F7"));

        adapter = new Spot13ListSearchAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Load-more starts off and is switched on by the presenter through setLoadEnable.
        recyclerViewLayout.setPullLoadEnable(false);

        recyclerViewLayout.setPadding(0, 0, 0, 0);
        // The empty image is a square half the screen width, e.g. 540 × 540px on a 1080px screen.
        recyclerViewLayout.setEmptyImgSize(Variable.WIDTH / 2, Variable.WIDTH / 2);
        recyclerViewLayout.setEmptyImg(R.drawable.spot13_search_empty_icon);
        recyclerViewLayout.setEmpty_tip("Sorry~暂无相关内容");
        recyclerViewLayout.setEmptyTipColor(0xFFDADADA);

        search_clear = header.findViewById(R.id.search_clear);
        search_edit = header.findViewById(R.id.search_edit);
        search_cancel = header.findViewById(R.id.header_cancel);
    }

    private void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                // List items are cast to SpotBean and passed to the presenter to open the detail.
                presenter.goDetail((SpotBean) object);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit goes to the presenter, which decides when to search and whether to
                // show the clear button.
                presenter.afterTextChanged(s);
            }
        });
        search_clear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The presenter calls back clearSearchContent. Its setText("") fires
                // afterTextChanged again, so the presenter also sees the empty text.
                presenter.clearSearchContent();
            }
        });
        search_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Stops any running refresh before the screen closes.
                recyclerViewLayout.stopRefresh();
                goBack();
            }
        });
    }


    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // A refresh and a load-more both go to loadData, with isRefresh telling them apart.
        presenter.loadData(isRefresh);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public void showLoading() {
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
        recyclerViewLayout.showData(true);
    }

    @Override
    public String getContentId() {
        return columnId;
    }

    @Override
    public void clearSearchContent() {
        search_edit.setText("");
    }

    @Override
    public void setSearchKey(String key) {
        searchText = key;
        adapter.setSearchText(searchText);
    }

    @Override
    public String getSearchKey() {
        return searchText;
    }

    @Override
    public int getOffset() {
        // The offset is the number of results already loaded, so with 20 items loaded the next
        // page starts at offset 20.
        return adapter.getAdapterItemCount();
    }

    @Override
    public void setClearMenuState(boolean show) {
        // The clear button is shown or hidden as the presenter decides.
        ResourceUtils.setVisibility(search_clear, show ? View.VISIBLE : View.GONE);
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
    public void showNoMoreTip() {
        // Shown when the presenter finds no further results.
        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
    }

    @Override
    public void showNetErrorTip() {
        showToast(ResourceUtils.getString(R.string.error_connection));
    }

    @Override
    public void setLoadEnable(boolean enableLoadMore) {
        // Lets the presenter enable or disable paging as results arrive.
        recyclerViewLayout.setPullLoadEnable(enableLoadMore);
    }

}
