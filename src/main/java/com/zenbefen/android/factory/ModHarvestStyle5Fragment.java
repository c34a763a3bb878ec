/*
 * Hosts two child pages, a hot list and a mine list, in a ViewPager, switched by tab titles placed
 * in the middle of the action bar. The content view gets bottom padding equal to the menu height,
 * so the pages stay clear of the bottom menu. Tapping the tab that is already selected posts a
 * refresh event under this module's sign. A full-screen video event hides the action bar and drops
 * the padding, and any other value restores both. The fragment registers on the event bus in
 * getContentView and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5FragmentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle5Fragment extends BaseSimpleFragment {
    private MyViewPager viewPager;
    private String[] tabs;
    /**
     * Holds the index of the tab last selected, whether by tap or swipe, and is compared against
     * each new tap to detect a repeat tap.
     */
    private int lastIndex;
    /**
     * The height is in dp and is converted to pixels wherever it becomes padding.
     */
    private int menuHeight = 0;

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        mContentView = mInflater.inflate(R.layout.harvest5_layout, null);
        initView();
        initFragment();
        // Registration is matched by the unregister in onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The indicator attaches a listener to viewPager, so initView must already have set it.
        initTabMagicIndicator();
        // The title is cleared so the tab indicator alone fills the action bar's centre.
        actionBar.setTitle("");
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    private void initView() {
        viewPager = mContentView.findViewById(R.id.viewpager);
        // A height passed in the arguments wins. Otherwise, for a module that is not a "more"
        // module, the value comes from attrs/menuActualHeight, then attrs/menuHeight, then 0.
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Both child pages get the same arguments, holding only this module's sign.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);

        ModHarvestStyle5HotFragment hotFragment = new ModHarvestStyle5HotFragment();
        hotFragment.setArguments(bundle);
        fragmentList.add(hotFragment);

        ModHarvestStyle5MineFragment mineFragment = new ModHarvestStyle5MineFragment();
        mineFragment.setArguments(bundle);
        fragmentList.add(mineFragment);

        // Using the child fragment manager ties the two pages to this fragment's lifecycle.
        ModHarvestStyle5FragmentAdapter fragmentAdapter = new ModHarvestStyle5FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initTabMagicIndicator() {
        // The tab count and titles come from this string array. The index of each title is also
        // the ViewPager page it selects.
        tabs = getResources().getStringArray(R.array.harvest_home_tab);
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A missing array gives zero tabs instead of a crash.
                return tabs == null ? 0 : tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BlodTransitionPagerTitleView commonPagerTitleView = new BlodTransitionPagerTitleView(context);
                // A maximum scale of 8/7 on 14 sp text corresponds to 16 sp at full scale.
                commonPagerTitleView.setMaxScale(8f / 7);
                commonPagerTitleView.setText(tabs[index]);
                // Normal and selected colours are both white, so colour does not mark the selected
                // tab.
                commonPagerTitleView.setNormalColor(ColorUtil.getColor("#ffffff"));
                commonPagerTitleView.setSelectedColor(ColorUtil.getColor("#ffffff"));
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                commonPagerTitleView.setPadding(SizeUtils.dp2px(24), 0, SizeUtils.dp2px(24), 0);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the tab already selected posts Constants.RefreshData, with no
                        // payload, under sign, so the current page can reload.
                        if (index == lastIndex) {
                            EventUtil.getInstance().post(sign, Constants.RefreshData, null);
                        }
                        lastIndex = index;
                        // Passing false switches pages without a smooth-scroll animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode, the line keeps the set 12 dp width no matter how wide the title
                // is, and it is 2 dp high with 1 dp rounded corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(12));
                indicator.setRoundRadius(SizeUtils.dp2px(1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.WHITE);
                return indicator;
            }

        });
        final MagicIndicator magicIndicator = new MagicIndicator(mContext);
        magicIndicator.setNavigator(navigator);
        // Forwarding every pager callback keeps the indicator line in step with swipes, not only
        // with taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // A swipe selects the page too, so a tap on its tab then reloads it.
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The centre layout is cast to RelativeLayout, and the indicator sits centred within it at
        // its own size.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) actionBar.getCenterLayout()).addView(magicIndicator, lp);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Any value other than 2 brings back the action bar and restores the menu padding worked
        // out in initView.
        if (EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            int videoAction = (int) eventBean.object;
            if (videoAction == 2) {//全屏
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                mContentView.setPadding(0, 0, 0, 0);
            } else {
                Util.setVisibility(actionBar, View.VISIBLE);
                mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
