/*
 * Builds a tabbed page of categories. It fetches a category list from the "tuwenol_home_sort" API
 * and falls back to a copy cached in the local database when the response is invalid or the
 * request fails. adapterModuleData turns each category into a tab title and a
 * ModSpotStyle13SubFragment page of a ViewPager, then builds the tab strip in initCustomTopView.
 * The tab strip and pager stay in step in two ways: a page-change listener forwards pager scroll
 * events to the MagicIndicator, and a tab click sets the pager's current item.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.Spot13PagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.Spot13ImageIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModSpotStyle13Fragment extends BaseSimpleFragment {

    /**
     * Tab titles and ids parsed from the latest valid category list. The fragment loop reads it,
     * and so does the navigator adapter, which reads it live for its count and titles.
     */
    private ArrayList<TabData> columnContent = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    private Spot13PagerAdapter adapter;
    /**
     * Stays 0 when isMoreModule(sign) is true. Every page receives it under Constants.MENU_HEIGHT.
     */
    private int menuHeight;
    /**
     * Page selected after each rebuild and by dynamicChangeTab. Only its initial 0 is set in this
     * class, so a rebuild selects the first page.
     */
    private int index = 0;
    private RelativeLayout top_magic_indicator;
    private int magicIndicatorBgColor;
    private int selectedColor;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.spot13_main, null);
        // Colors are set before initViews, which paints the tab container with
        // magicIndicatorBgColor. selectedColor is read later by every tab title and by the
        // indicator line.
        magicIndicatorBgColor = Color.WHITE;
        selectedColor = Color.parseColor("#000000");
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        // Views must be bound before the request starts, because both callbacks reach mViewPager
        // and top_magic_indicator through adapterModuleData.
        initViews();
        getAppModuleData();
        return mContentView;
    }

    private void initViews() {
        mViewPager = mContentView.findViewById(R.id.view_pager);
        if (!ConfigureUtils.isMoreModule(sign)) {
            // Uses menuActualHeight, with menuHeight passed as its fallback and 0 as the last
            // fallback.
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        top_magic_indicator = mContentView.findViewById(R.id.top_magic_indicator);
        top_magic_indicator.setBackgroundColor(magicIndicatorBgColor);
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_home_sort");
        // The cached response for this url is looked up before the request, so both callbacks can
        // fall back to it. It is null when nothing has been cached.
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    // A valid response is saved under the same url, so it becomes the fallback for
                    // later failed requests.
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false, mContentView);
                    adapterModuleData(response);
                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    // Neither a valid response nor a cached copy exists, so the failure view is
                    // shown.
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A network error takes the same fallback as an invalid response.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });
    }

    private void adapterModuleData(String response) {

        ArrayList<TagBean> datas = JsonUtil.getTagBeanList(response);
        // On a null or empty parse, columnContent is not cleared, so the tabs from an earlier load
        // stay. On a first load it stays empty, which hides the tab strip and leaves the pager
        // with no pages.
        if (null != datas && datas.size() > 0) {
            columnContent.clear();
            for (TagBean tagBean : datas) {
                TabData tabData = new TabData();
                tabData.setTitle(tagBean.getName());
                tabData.setTag(tagBean.getId());
                columnContent.add(tabData);
            }

            if (columnContent.size() < 1) {
                TabData bean = new TabData();
                bean.setTitle("全部");
                bean.setTag("");
                columnContent.add(bean);
            }
        }

        // The tab strip is hidden whenever there are no tabs to show.
        if (columnContent.size() == 0) {
            top_magic_indicator.setVisibility(View.GONE);
        } else {
            top_magic_indicator.setVisibility(View.VISIBLE);
        }

        // Must run after columnContent is filled, because the navigator adapter takes its count
        // and titles from it.
        initCustomTopView();

        //转成fragment
        fragmentList.clear();
        // Each tab becomes one page. Its arguments carry the module sign, the category id stored
        // as the tag, the title, the menu height and two "1" flags.
        for (int i = 0, l = columnContent.size(); i < l; i++) {
            TabData bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            bundle.putString("id", (String) bean.getTag());
            bundle.putString("title", bean.getTitle());
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("isFromListContainer", "1");
            Fragment fragment = new ModSpotStyle13SubFragment();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        // The first load creates the adapter on the child fragment manager, so the pages are
        // nested in this fragment. Later loads hand the new list to the existing adapter.
        if (adapter == null) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new Spot13PagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCurrentItem(index);
    }

    /**
     * Tab strip built by the latest initCustomTopView call. The pager listener forwards events to
     * whatever this field holds when an event arrives.
     */
    private MagicIndicator titleView;

    private void initCustomTopView() {
        titleView = new MagicIndicator(mContext);
        titleView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Screen width minus 20dp. For example, with a 1080px screen at density 3 this
                // gives 1080 − 60 = 1020px.
                int parentWidth = Variable.WIDTH - SizeUtils.dp2px(20);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // With fewer than 6 tabs they share the width evenly, so 4 tabs get 1020 / 4 =
                // 255px each. With 6 or more tabs, each keeps its own width plus 15dp of padding
                // on each side.
                if (getCount() < 6) {
                    simplePagerTitleView.setWidth(parentWidth / getCount());
                } else {
                    simplePagerTitleView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
                }
                // Normal and selected titles use the same color, so the unselected ones differ
                // only by the 0.5 normal alpha.
                simplePagerTitleView.setNormalColor(selectedColor);
                simplePagerTitleView.setNormalAlpha(0.5f);
                simplePagerTitleView.setMaxScale(1.0f);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(columnContent.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here index is this method's final parameter, which shadows the field, so
                        // a click selects this tab's own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                Spot13ImageIndicator indicator = new Spot13ImageIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(Util.toDip(0));
                indicator.setLineWidth(Util.toDip(20));
                indicator.setLineHeight(Util.toDip(3));
                indicator.setRoundRadius(Util.toDip(0));
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the navigator inside the MagicIndicator.
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);
        titleView.setNavigator(commonNavigator);
        // Connects pager events to the titleView just created.
        setViewPagerListener();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(30));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        // Added to the header container at full screen width and 40dp height.
        top_magic_indicator.addView(titleView, new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(40)));
    }

    private void setViewPagerListener() {
        // All three pager callbacks are forwarded, so the indicator follows partial swipe offsets
        // as well as final selections.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(final int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void dynamicChangeTab() {
        // Runs after Variable.DYNAMIC_TAB_DELAY. Page 0 is skipped because a rebuild already
        // selects it.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }
}
