/*
 * Builds a tabbed page that loads a column list from the "app_head" endpoint, creates one child
 * fragment per column in a ViewPager, and drives a title strip with an indicator above it.
 * getContentView reads the colors and the menu height from configuration, then looks up the views,
 * and only then starts the request. adapterModuleData parses the response, or on failure the copy
 * cached for the same url. It builds the title strip and the fragment list, then selects the tab
 * whose module id matches the "m" argument. A search box added to the action bar opens its
 * configured link when its menu item is clicked.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modinformationstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModInfo5Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.InformationStyle5ImageIndicator;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModInformationStyle5Fragment extends BaseSimpleFragment {
    private MagicIndicator titleView;
    private ViewPager mViewPager;
    private RelativeLayout top_magic_indicator;

    /**
     * The title strip's getCount and getTitleView read this list, so it is filled before
     * customActionBar sets the navigator.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    private InformationPagerAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Position of the tab whose module id equals module_id. It stays 0 when none matches, and
     * dynamicChangeTab reuses it.
     */
    private int index = 0;
    /**
     * Menu id used both when adding the search layout to the action bar and when recognizing its
     * click in onMenuClick.
     */
    protected final int SEARCHLINK_NAVABAR = 0x1221;
    private ActionbarSearchLayout mSeatchLayout;
    /**
     * actionBarBg and actionBarTitleColor are handed to every child fragment through its bundle.
     */
    private int actionBarBg;
    private int actionBarTitleColor;
    private int selectedColor;
    private int normalColor;
    /**
     * Stays 0 for a "more" module; otherwise it holds the configured menu height, which is passed
     * to each child.
     */
    private int menuHeight;
    /**
     * Module id from the "m" argument, used only to pick the starting tab.
     */
    private String module_id;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.info_layout5, null);
        module_id = getArguments().getString("m");
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {//判断是否有自定义配置
            // Without a module-level value the global configuration is used, and white when that
            // is unset too.
            actionBarBg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
        } else {
            actionBarBg = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff");

        }
        // The title color falls back from the module value to the global value, and then to
        // "#ffffff".
        actionBarTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));

        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/tabSelectTitleColor", "#2f8ddf");
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/tabTitleColor", "#2f8ddf");

        if (!ConfigureUtils.isMoreModule(sign)) {

            // menuActualHeight is preferred, with menuHeight as its fallback and 0 when neither is
            // configured.
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // The order matters. The base and progress views come first, and initViews must find
        // mViewPager and top_magic_indicator before getAppModuleData, because its callbacks use
        // both.
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        initViews();
        getAppModuleData();
        return mContentView;


    }

    private void customActionBar() {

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

                // The width available to titles is the screen width minus 20dp.
                int parentWidth = Variable.WIDTH - SizeUtils.dp2px(20);

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Fewer than 6 columns share that width equally. For example, a 1080px screen
                // where 20dp is 60px and 4 columns gives (1080 - 60) / 4 = 255px per title. With 6
                // or more columns, each title instead gets 15dp padding on both sides.
                if (getCount() < 6) {
                    simplePagerTitleView.setWidth(parentWidth / getCount());
                } else {
                    simplePagerTitleView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
                }
                // Both states use selectedColor, so unselected titles differ only by the 0.3
                // normal alpha.
                simplePagerTitleView.setNormalColor(selectedColor);
                simplePagerTitleView.setNormalAlpha(0.3f);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(15);
                // A max scale of 1 keeps the selected title at its normal text size.
                simplePagerTitleView.setMaxScale(1f);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager, and the page listener added in
                        // setViewPagerListener then moves the strip and its indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                InformationStyle5ImageIndicator indicator = new InformationStyle5ImageIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(Util.toDip(0));
                indicator.setLineWidth(Util.toDip(20));
                indicator.setLineHeight(Util.toDip(3));
                indicator.setRoundRadius(Util.toDip(0));
                indicator.setColors(selectedColor);
                return indicator;

            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);
        titleView.setNavigator(commonNavigator);
        // Without this listener the title strip would not follow swipes, because the pager is its
        // only source of scroll and selection events.
        setViewPagerListener();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(30));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        // Each call adds one more strip to top_magic_indicator and one more listener to the pager.
        top_magic_indicator.addView(titleView, new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(40)));

    }

    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });

    }

    @Override
    protected void initActionBar() {
        // The search layout must be added before super.initActionBar, and its margins are set
        // afterwards, once the left and right areas of the bar are filled.
        mSeatchLayout = new ActionbarSearchLayout(mContext);
        mSeatchLayout.setModuleData(module_data);
        actionBar.addMenu(SEARCHLINK_NAVABAR, mSeatchLayout, true);
        super.initActionBar();
        if (mSeatchLayout != null) {
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) mSeatchLayout.getLayoutParams();
            // The right margin is 9dp when the search box is the only child on the right,
            // otherwise 5dp. The left margin is 12dp when the left area has exactly one child,
            // otherwise 5dp.
            ps.rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? SizeUtils.dp2px(9) : SizeUtils.dp2px(5);
            ps.leftMargin = actionBar.getLayout_left().getChildCount() == 1 ? SizeUtils.dp2px(12) : SizeUtils.dp2px(5);
            mSeatchLayout.setLayoutParams(ps);
        }
    }


    private void initViews() {

        mViewPager = mContentView.findViewById(R.id.view_pager);
        top_magic_indicator = mContentView.findViewById(R.id.top_magic_indicator);

    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SEARCHLINK_NAVABAR:
                if (mSeatchLayout != null) {
                    // Opens the link and the parameter bundle configured on the search layout, so
                    // nothing happens if the layout was never created.
                    Go2Util.goTo(mContext, "", mSeatchLayout.getLink(), "", mSeatchLayout.getParamBundle());
                }
                break;
        }
    }

    /**
     * 获取app_module_data
     */
    private void getAppModuleData() {

        // The url also serves as the cache key. The cached row is read before the request so that
        // both callbacks can fall back to it.
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response overwrites the cache for this url before it is shown. An
                // invalid one is taken as a failed request: the cached copy, else the failure view.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false, mContentView);
                    adapterModuleData(response);

                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });
    }

    /**
     * 数据适配
     */
    private void adapterModuleData(String response) {
        // A null or empty column list returns early, leaving no title strip and no pages.
        columnContent = JsonUtil.parseModule(response);
        if (columnContent == null || columnContent.size() == 0) {
            return;
        }
        customActionBar();

        // The list is rebuilt from scratch, and an existing adapter receives the new list through
        // setList instead of being recreated.
        fragmentList.clear();
        int l = columnContent.size();
        for (int i = 0; i < l; i++) {
            ModuleBean bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                // When several columns share the module id, the last one decides the starting tab.
                index = i;
            }

            // Each child receives its own module id as "sign", its outlink, the menu height, both
            // action bar colors, and HIDE_ACTIONBAR set to "1".
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("sign", bean.getModule_id());
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("outLink", bean.getOutlink());
            bundle.putInt("ActionBarBg", actionBarBg);
            bundle.putInt("ActionBarTitleColor", actionBarTitleColor);
            Fragment fragment = ModInfo5Util.getFragment(bundle);
            // An unmatched module id gets an empty Fragment, so page positions stay aligned with
            // the titles. Debug builds also show a toast naming the module id.
            if (fragment == null) {
                fragment = new Fragment();
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, bean.getModule_id() + "模块未配置");
                }
            }
            fragmentList.add(fragment);
        }
        if (adapter == null) {
            // The child fragment manager is used because the pages live inside this fragment.
            FragmentManager fm = getChildFragmentManager();
            adapter = new InformationPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        // Shows the matching tab, or the first one when nothing matched.
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void dynamicChangeTab() {
        // Reselects the stored tab after Variable.DYNAMIC_TAB_DELAY. It skips index 0, because the
        // pager shows the first page by default.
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
