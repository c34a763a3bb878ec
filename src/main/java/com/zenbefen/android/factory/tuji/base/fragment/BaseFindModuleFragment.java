/*
 * Base list fragment for finding modules: a RecyclerViewLayout with a search-box header, plus an
 * action bar with a filter menu and a create menu. Pressing Enter with non-empty text, or clearing
 * the box, goes through starSearch. starSearch records the text and calls onLoadMore with
 * pull-down true, but only when the text has changed. The filter menu opens a SelectionDialogView
 * of workcall status options, and the chosen query fragment reaches selectionParams through
 * onComplete. onLoadMore is empty here, so the load itself is left to an override.
 */
package com.zenbefen.android.factory.tuji.base.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.tuji.view.SelectionDialogView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

public class BaseFindModuleFragment extends BaseSimpleFragment implements SelectionDialogView.OnDialogClickListener,RecyclerDataLoadListener{

    /**
     * Menu ids passed to actionBar.addMenu and matched in onMenuClick. This class handles only
     * SEARCH_PARAMS there.
     */
    public static final int SEARCH_PARAMS = 65281;

    public static final int CREATE_PARAMS = 65282;


    protected String url;
    protected String search_text;

    //头部
    protected View mHeaderView;
    protected EditText commonSearchEdt;

    private SelectionDialogView mSelectionDialogView;
    /**
     * Set only by onComplete, which turns a null or empty result into "".
     */
    protected String selectionParams = "";
    /**
     * Starts at 1, and nothing in this class changes it.
     */
    protected int offset = 1;    //第几次加载


    protected RelativeLayout progressLayout;
    protected RecyclerViewLayout recyclerViewLayout;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so inflate applies no layout params from the root of
        // fragment_find_module.
        mContentView  = (ViewGroup) mLayoutInflater.inflate(R.layout.fragment_find_module, null);
        mContentView.setBackgroundColor(Util.getColor(mContext,R.color.app_bg_main));
        recyclerViewLayout = mContentView.findViewById(R.id.recyclerview);
        // The header is inflated against a detached FrameLayout with attachToRoot false, which
        // resolves its layout params without adding it anywhere; the recycler then takes it
        // through setHeaderView.
        FrameLayout headerview = new FrameLayout(recyclerViewLayout.getContext());
        mHeaderView = inflater.inflate(R.layout.common_search, headerview, false);
        // Must run before setLisener, because setLisener skips all listener setup while
        // commonSearchEdt is still null.
        initRecyclerHeader();
        setLisener();
        recyclerViewLayout.setHeaderView(mHeaderView);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullLoadEnable(true);
        return mContentView;
    }


    private void initRecyclerHeader() {
        commonSearchEdt = mHeaderView.findViewById(R.id.common_search_edt);
    }


    @Override
    public void onMenuClick(int mid,View v) {
        super.onMenuClick(mid,v);
        if (mid == SEARCH_PARAMS){
            // The dialog and its options are built on the first tap and then reused on later taps.
            if (mSelectionDialogView == null) {
                mSelectionDialogView = new SelectionDialogView(mContext);
                List<SelectionDialogBean> list = new ArrayList<SelectionDialogBean>();
                // Only this first option has an empty id and empty params, and only it starts
                // selected. Each other option appends a workcall_status filter, and its id differs
                // from the status it sends; for example, id "0" sends "&workcall_status=6".
                list.add(new SelectionDialogBean("", getString(R.string.text_status_0), true, ""));
                list.add(new SelectionDialogBean("0", getString(R.string.text_status_7), false, "&workcall_status=6"));
                list.add(new SelectionDialogBean("1", getString(R.string.text_status_2), false, "&workcall_status=1"));
                list.add(new SelectionDialogBean("2", getString(R.string.text_status_3), false, "&workcall_status=2"));
                list.add(new SelectionDialogBean("3", getString(R.string.text_status_4), false, "&workcall_status=3"));
                list.add(new SelectionDialogBean("4", getString(R.string.text_status_5), false, "&workcall_status=4"));
                list.add(new SelectionDialogBean("5", getString(R.string.text_status_6), false, "&workcall_status=5"));

                List<SelectionDialogBean> selectedList = new ArrayList<>();
                mSelectionDialogView.bindViews(list, selectedList, false);
                mSelectionDialogView.setOnDialogClickListener(this);
            }
            mSelectionDialogView.show();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView filter = new TextView(mContext);
        filter.setText(R.string.filter);
        filter.setTextColor(Util.getColor(mContext, R.color.app_nav_second_text));
        filter.setGravity(Gravity.CENTER);
        actionBar.addMenu(SEARCH_PARAMS, filter);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.navibar_new);
        imageView.setPadding(Util.dip2px(13), Util.dip2px(13), Util.dip2px(13), Util.dip2px(13));
        actionBar.addMenu(CREATE_PARAMS, imageView);
    }


    private void setLisener(){

        if (commonSearchEdt != null) {

            commonSearchEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showSoftInput(commonSearchEdt);
                }
            });


            commonSearchEdt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // onKey fires for both key down and key up, so starSearch can run twice, but
                    // the second call finds the same text and does not reload. Enter on an empty
                    // box does nothing here, because clearing is handled by afterTextChanged.
                    // Returning false leaves the key for the EditText's own handling.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (!TextUtils.isEmpty(commonSearchEdt.getText().toString()))
                            starSearch(commonSearchEdt.getText().toString());
                    }
                    return false;
                }
            });

            commonSearchEdt.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Clearing the box searches with "". Because search_text starts as null and
                    // TextUtils.equals(null, "") is false, clearing before any search still
                    // triggers a load.
                    if (TextUtils.isEmpty(commonSearchEdt.getText().toString())) {
                        starSearch("");
                    }
                }
            });
        }



    }


    /**
     * The keyboard is hidden on every call, but the list reloads only when the text differs from
     * search_text.
     */
    private void starSearch(String text) {
        Util.hideSoftInput(commonSearchEdt);
        if (!TextUtils.equals(search_text, text)) {
            search_text = text;
            onLoadMore(recyclerViewLayout, true);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onComplete( String params) {
        // No reload happens here, so a new filter takes effect only on the next onLoadMore.
        if (TextUtils.isEmpty(params)){
            selectionParams = "";
        }else {
            selectionParams = params;
        }
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isPullDwon) {

    }

}
