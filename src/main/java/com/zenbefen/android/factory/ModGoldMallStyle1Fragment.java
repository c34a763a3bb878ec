/*
 * Builds a points-mall home screen as a single ListViewLayout. Its header holds an image slider,
 * "my mall" and "my points" entries, and up to three recommended goods; the body is an adapter-fed
 * list; an optional footer shows recent exchange cards. getContentView wires these in a fixed
 * order: list, header, footer, adapter, then the slide request and the first list load. Slide data
 * flows through getSlideData into jsonSlideBeanList and setSlideData. One onLoadMore response,
 * kept in jsonHomeBean, feeds the adapter, setDataHomeHeader and setDataHomeHFooter.
 * recommendations is shared between setDataHomeHeader and the header click listeners, and the
 * first goods' countdown can trigger a full refresh when it ends.
 */
package com.zenbefen.android.factory;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ExchangingBean;
import com.zenbefen.android.factory.bean.GoldMallHomeBean;
import com.zenbefen.android.factory.bean.GoldMallSlideBean;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.countdownview.CountdownView;
import com.zenbefen.android.factory.view.countdownview.MyCountdownView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商城主页
 */
public class ModGoldMallStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, MyCountdownView.OnCountdownEndListener {

    /*************************************** header ***********************************************/
    private LinearLayout mGoldmall_header, mGoldmall_header_vp, mGoldmall_header_goods_gold01_price_ll;
    private LinearLayout mGoldmall_header_goods_gold02_price_ll, mGoldmall_header_goods_gold03_price_ll, mGoldmall_header_goods01;
    private RelativeLayout mGoldmall_header_mymall, mGoldmall_header_mygold;
    private TextView mGoldmall_header_goods01_type, mGoldmall_header_goods02_type, mGoldmall_header_goods03_type, mGoldmall_header_goods01_limit_time;
    private TextView mGoldmall_header_mymalltv01, mGoldmall_header_mymalltv02;
    /**
     * headerview is given to listViewLayout as its header, and footerview is added to and removed
     * from the ListView as exchange data appears or disappears.
     */
    private View headerview, footerview;
    private RoundImageView mTimelimited_goods01_img;
    private TextView mGoldmall_header_goods01tv, mGoldmall_header_goods_gold01_num;
    private TextView mGoldmall_header_goods_gold01_price, mGoldmall_header_goods_former_money01, mGoldmall_header_goods_gold01_word;
    private RelativeLayout mGoldmall_header_goods03;
    private TextView mGoldmall_header_goods02tv, mGoldmall_header_goods_gold02_num, mGoldmall_header_goods_gold02_word;
    private TextView mGoldmall_header_goods_former_money02,mGoldmall_header_goods_gold02_price;
    private RoundImageView mGoldmall_header_goods_gold02_img;
    private RelativeLayout mGoldmall_header_goods02;
    private TextView mGoldmall_header_goods03tv, mGoldmall_header_goods_gold03_num, mGoldmall_header_goods_gold03_word;
    private TextView mGoldmall_header_goods_former_money03,mGoldmall_header_goods_gold03_price;
    private RoundImageView mGoldmall_header_goods_gold03_img;
    private ImageView mGoldmall_header_iv01, mGoldmall_header_iv02;
    private LinearLayout goldmall_header_goods01_limit_layout;
    /**
     * Countdown for the first recommended goods. It is restarted in onResume, so it must already
     * be bound by initHomeHeader before the fragment resumes.
     */
    private MyCountdownView mGoldmall_header_goods01_countdownview;
    /*************************************** header ***********************************************/
    private LinearLayout mGoldmall_footer_view_ll;
    /**
     * Container that setDataHomeHFooter clears and refills with one card per exchange record. Its
     * parent mGoldmall_footer_view_ll stays hidden until exchange data arrives.
     */
    private LinearLayout mGoldmall_footer_view; //积分兑换
    /**
     * Slider height as a fraction of its width. For example, a width of 1080 gives (int)(1080 *
     * 0.46) = 496.
     */
    private float cardScale = 0.46f;// 显示比例
    /**
     * Currency word appended to the points labels in the header. It must be set before
     * initHomeHeader runs.
     */
    private String goldMallCurrencyUnit;

    /**
     * Created on the first non-empty slide response and reused afterwards. It is released in
     * onDestroy.
     */
    private SliderImageViewBase slideImageView;//图片轮播组件
    private ModGoldMallStyle1HomeAdapter modGoldMallStyle1HomeAdapter;

    /**
     * Root content view returned by getContentView. The header, footer and adapter all hang off
     * it.
     */
    private ListViewLayout listViewLayout;

    /**
     * Last parsed slide response. Both setSlideData and the slide click listeners index into it by
     * position.
     */
    private ArrayList<GoldMallSlideBean> jsonSlideBeanList;//轮播图数据列表
    /**
     * Bottom navigation height, applied as bottom padding through Util.toDip. It stays 0 when
     * neither the arguments nor the config supply a value.
     */
    private int menuHeight;
    /**
     * Last response parsed in onLoadMore, read by setDataHomeHeader and setDataHomeHFooter. It is
     * replaced on every successful load.
     */
    private GoldMallHomeBean jsonHomeBean;
    private ArrayList<ExchangingBean> exchangingList;//积分兑换数据列表
    /**
     * Overwritten on each load by setDataHomeHeader. The three header click listeners read it by
     * index at click time.
     */
    private ArrayList<GoodsInfoBean> recommendations;//推荐商品数据列表
    /**
     * Builds the content view. initListView must run first because initHomeHeader and
     * initHomeHFooter attach views to listViewLayout. The currency unit must also be read before
     * initHomeHeader, which writes it into three labels.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        //首先调用父类方法
        super.getContentView(inflater);
        Util.registerBeeCloud(module_data);
        //获取币的单位，默认是积分
        goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "积分");
        //1、进行listView初始化
        initListView();
        //2、进行listView头部初始化
        initHomeHeader();
        //3、进行listView底部初始化
        initHomeHFooter();
        //列表适配器
        modGoldMallStyle1HomeAdapter = new ModGoldMallStyle1HomeAdapter(mContext, sign);
        // The adapter is installed after the header and footer have already been attached to the
        // list.
        listViewLayout.setAdapter(modGoldMallStyle1HomeAdapter);
        // Routes the list layout's load callbacks to this fragment's onLoadMore.
        listViewLayout.setListLoadCall(this);
        // Disables pull-up paging, since one response carries the list, header and footer
        // together.
        listViewLayout.setPullLoadEnable(false);
        // Drops the ListView's own mFooterView, so that only the exchange footer added in
        // initHomeHFooter can appear below the rows.
        listViewLayout.getListView().removeFooterView(listViewLayout.getListView().mFooterView.getView());
        //获取轮播图的数据
        getSlideData();
        // Starts the first list load. The slide request above is issued separately through
        // ModGoldMallUtil.
        listViewLayout.firstLoad();
        // Registers this fragment with LoginUtil. The matching unregister is in onDestroy, so the
        // two calls must stay paired.
        LoginUtil.getInstance(mContext).register(this);
        // The list layout itself becomes the fragment's view. The slider, recommendations and
        // exchange cards all live inside its header and footer.
        return listViewLayout;
    }

    /**
     * Styles the action bar from module attributes. Each empty attribute leaves the bar's existing
     * value unchanged.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Read from the global config_map rather than module_data, because it decides whether a
        // background colour may be applied below.
        String menuImg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", "");
        // Uses navBarTitle when it is non-empty and otherwise falls back to the module's name.
        actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), ConfigureUtils.getMultiValue(module_data, "name", "")));
        String firstTitleColor = ConfigureUtils.getMultiValue(module_data, "attrs/firstTitleColor", "");//标题颜色
        String firstNavbarBackground = ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarBackground", "");//导航栏背景色
        String firstNavbarDividerColor = ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarDividerColor", "");//导航栏分割线颜色
        if (!Util.isEmpty(firstTitleColor)) {
            actionBar.setTitleColor(ColorUtil.getColor(firstTitleColor));
        }
        // The background colour is applied only when getActionBackground returns 0 for the global
        // navigation background image.
        if (!Util.isEmpty(firstNavbarBackground) && getActionBackground(menuImg) == 0) {
            actionBar.setBackgroundColor(ColorUtil.getColor(firstNavbarBackground));
        }
        if (!Util.isEmpty(firstNavbarDividerColor)) {
            actionBar.setDividerColor(ColorUtil.getColor(firstNavbarDividerColor));
        }
    }

    /**
     * Restarts the first goods' countdown on every resume. This relies on initHomeHeader having
     * bound the view, even while the goods row is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        mGoldmall_header_goods01_countdownview.restart();
    }

    /**
     * 填充底部，积分兑换
     */
    private void setDataHomeHFooter() {
        // Clearing first lets a refresh rebuild the cards instead of appending a second set.
        mGoldmall_footer_view.removeAllViews();
        // The caller only calls this after checking that getExchanging() is non-null and
        // non-empty.
        int j = jsonHomeBean.getExchanging().size();
        for (int i = 0; i < j; i++) {
            final ExchangingBean exchangingBean = jsonHomeBean.getExchanging().get(i);
            // Inflated without a parent. Its size comes from the LayoutParams passed to addView at
            // the end of the loop.
            View exchangingItem = LayoutInflater.from(mContext).inflate(R.layout.goldmall_exchange_item, null);
            RoundImageView mGoldmall_exchange_goods_iv = exchangingItem.findViewById(R.id.goldmall_exchange_goods_iv);
            TextView mGoldmall_exchange_goods_name = exchangingItem.findViewById(R.id.goldmall_exchange_goods_name);
            TextView mGoldmall_exchange_goods_username = exchangingItem.findViewById(R.id.goldmall_exchange_goods_username);
            TextView mGoldmall_exchange_goods_time = exchangingItem.findViewById(R.id.goldmall_exchange_goods_time);

            mGoldmall_exchange_goods_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The square image takes 32% of the screen width. For example, a width of 1080 gives
            // (int)345.6 = 345 on each side.
            int width = (int) (Variable.WIDTH * 0.32);
            int height = width;
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, height);
            mGoldmall_exchange_goods_iv.setLayoutParams(lp1);
            ModGoldMallUtil.loadImage(mContext, exchangingBean.getIndexpic().getPicData(), mGoldmall_exchange_goods_iv, width, height, 0);
            mGoldmall_exchange_goods_name.setText(exchangingBean.getTitle());
            mGoldmall_exchange_goods_username.setText(exchangingBean.getUserName());
            mGoldmall_exchange_goods_time.setText(exchangingBean.getExchangeTimeText());
            // The click handler reads the bean back from the view tag, so each card opens its own
            // record.
            exchangingItem.setTag(exchangingBean);
            exchangingItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {//跳转到详情页
                    Bundle bundle = new Bundle();
                    // The detail page is opened with the exchange record's id as its only
                    // argument.
                    bundle.putString("id", ((ExchangingBean) v.getTag()).getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
                }
            });
            // Card width is the image width plus Util.toDip(22), and height is 1.41 times that.
            // For example, a width of 1080 with toDip(22) returning 66 gives (int)411.6 = 411 wide
            // and (int)579.51 = 579 tall.
            int cardWidth = (int) (Variable.WIDTH * 0.32 + Util.toDip(22));
            int cardHeight = (int) (cardWidth * 1.41);
            mGoldmall_footer_view.addView(exchangingItem, new LinearLayout.LayoutParams(cardWidth, cardHeight));
        }
    }

    /**
     * 给头部三张图片填充数据
     */
    private void setDataHomeHeader() {
        // Replaces the shared list that the header click listeners index into. A slot is visible
        // only when its index exists here, so a visible slot's click always finds an element.
        recommendations = jsonHomeBean.getRecommendations();

        // A null or empty recommendation list hides the whole goldmall_header view. Otherwise each
        // of the three slots is shown or hidden on its own.
        if (null != recommendations && recommendations.size() > 0) {
            mGoldmall_header.setVisibility(View.VISIBLE);
            // The countdown row is hidden first so that only a type-2 goods shows it.
            if (recommendations.size() > 0 && null != recommendations.get(0)) {
                mGoldmall_header_goods01.setVisibility(View.VISIBLE);
                // Type arrives as a string and is parsed by Integer.valueOf in the switch below. A
                // null or non-numeric value throws NumberFormatException, which is caught in
                // onLoadMore and shown as a load failure.
                String recommendationType01 = recommendations.get(0).getType();
                // Only a limited-time goods shows the countdown row; a refresh may bring another type.
                Util.setVisibility(goldmall_header_goods01_limit_layout, View.GONE);
                // Values other than 1, 2 and 3 leave the type label holding whatever text it had
                // before.
                switch (Integer.valueOf(recommendationType01)) {
                    case 1:
                        mGoldmall_header_goods01_type.setText(Util.getString(R.string.mymallhome_left_exchange));
                        break;
                    case 2:
                        Util.setVisibility(goldmall_header_goods01_limit_layout, View.VISIBLE);
                        // The start and end times are strings in seconds, turned into milliseconds
                        // by appending "000" before parsing. For example, "1234" becomes 1234000.
                        // An empty string parses as 0, which is treated as already ended; a null
                        // string throws.
                        long currentTime = System.currentTimeMillis();
                        long starttime = Long.parseLong(recommendations.get(0).getStart_time() + "000");
                        long endtime = Long.parseLong(recommendations.get(0).getEnd_time() + "000");
                        // Three phases follow. Before the start, the view counts down to the
                        // start. Between start and end, it counts down to the end. After the end,
                        // it shows the ended text with the countdown hidden. For example, if now
                        // is 1000 and the start is 5000, it counts down 4000 ms.
                        if (currentTime <= starttime) {
                            mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.starttimedis));//活动未开始，显示距离开始的时间
                            mGoldmall_header_goods01_countdownview.setVisibility(View.VISIBLE);
                            long starttimedistance01 = starttime - currentTime;
                            mGoldmall_header_goods01_countdownview.start(starttimedistance01);
                            // When the pre-start countdown finishes, the whole page is reloaded as
                            // a refresh. setDataHomeHeader then runs again and picks the running
                            // phase with a new countdown.
                            mGoldmall_header_goods01_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    onLoadMore(listViewLayout, true);//倒计时结束刷新列表
                                }
                            });
                        } else if (currentTime <= endtime) {
                            mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.endtimedis));
                            mGoldmall_header_goods01_countdownview.setVisibility(View.VISIBLE);
                            long endtimedistance01 = endtime - currentTime;
                            mGoldmall_header_goods01_countdownview.start(endtimedistance01);
                            // When the running-phase countdown finishes, the text is switched to
                            // ended in place, without reloading.
                            mGoldmall_header_goods01_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.timeended));
                                    mGoldmall_header_goods01_countdownview.setVisibility(View.GONE);//倒计时结束，显示已结束
                                }
                            });
                        } else {
                            mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.timeended));
                            mGoldmall_header_goods01_countdownview.setVisibility(View.GONE);
                        }
                        // The label for type 2 is set after the phase handling, whichever phase
                        // applies.
                        mGoldmall_header_goods01_type.setText(Util.getString(R.string.mymallhome_left_purchase));
                        break;
                    case 3:
                        mGoldmall_header_goods01_type.setText(Util.getString(R.string.mymallhome_left_lottery));
                        break;
                }
                mGoldmall_header_goods01tv.setText(recommendations.get(0).getTitle());
                mGoldmall_header_goods_gold01_num.setText(recommendations.get(0).getCost());
                // The price row is hidden first and shown only for a non-empty price, so a price
                // from an earlier load does not linger.
                mGoldmall_header_goods_gold01_price_ll.setVisibility(View.GONE);
                if (!(ModGoldMallUtil.isEmpty(recommendations.get(0).getPrice()))) {
                    mGoldmall_header_goods_gold01_price_ll.setVisibility(View.VISIBLE);
                    mGoldmall_header_goods_gold01_price.setText(recommendations.get(0).getPrice());
                }if (!TextUtils.isEmpty(recommendations.get(0).getMarket_price())) {
                    mGoldmall_header_goods_former_money01.setText("￥" + recommendations.get(0).getMarket_price());
                    mGoldmall_header_goods_former_money01.getPaint().setFlags(mGoldmall_header_goods_former_money01.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // The image width is half the screen minus Util.toDip(18), and the height is 0.363
                // of that. For example, a width of 1080 with toDip(18) returning 54 gives 486 wide
                // and (int)176.418 = 176 tall.
                int width = (Variable.WIDTH / 2) - Util.toDip(18);
                int height = (int) (width * 0.363);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, height);
                // setMargins takes raw pixels, so the 7 here is not scaled by density.
                lp1.setMargins(0, 7, 0, 0);
                mTimelimited_goods01_img.setScaleType(ImageView.ScaleType.FIT_XY);
                mTimelimited_goods01_img.setBorderRadius(2);
                mTimelimited_goods01_img.setType(1);
                mTimelimited_goods01_img.setLayoutParams(lp1);
                ModGoldMallUtil.loadImage(mContext, recommendations.get(0).getIndexpic().getPicData(), mTimelimited_goods01_img, width, height, 0);
            } else {
                // Without a first element, the first slot stays hidden and its click listener
                // cannot fire.
                mGoldmall_header_goods01.setVisibility(View.GONE);
            }

            // The second slot shows no countdown. Its type labels come from the right-hand string
            // set.
            if (recommendations.size() > 1 && null != recommendations.get(1)) {
                mGoldmall_header_goods02.setVisibility(View.VISIBLE);
                String recommendationType02 = recommendations.get(1).getType();
                switch (Integer.valueOf(recommendationType02)) {
                    case 1:
                        mGoldmall_header_goods02_type.setText(Util.getString(R.string.mymallhome_right_exchange));
                        break;
                    case 2:
                        mGoldmall_header_goods02_type.setText(Util.getString(R.string.mymallhome_right_purchase));
                        break;
                    case 3:
                        mGoldmall_header_goods02_type.setText(Util.getString(R.string.mymallhome_right_lottery));
                        break;
                }
                mGoldmall_header_goods02tv.setText(recommendations.get(1).getTitle());
                mGoldmall_header_goods_gold02_num.setText(recommendations.get(1).getCost());
                mGoldmall_header_goods_gold02_price_ll.setVisibility(View.GONE);
                if (!(ModGoldMallUtil.isEmpty(recommendations.get(1).getPrice()))) {
                    mGoldmall_header_goods_gold02_price_ll.setVisibility(View.VISIBLE);
                    mGoldmall_header_goods_gold02_price.setText(recommendations.get(1).getPrice());
                }
                // An empty market price prints as "￥0". The int 0 and the String branch both end
                // up in string concatenation.
                mGoldmall_header_goods_former_money02.setText("￥" + (Util.isEmpty(recommendations.get(1).getMarket_price()) ? 0 : recommendations.get(1).getMarket_price()));
                mGoldmall_header_goods_former_money02.getPaint().setFlags(mGoldmall_header_goods_former_money02.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The square image takes 11% of the screen width. For example, a width of 1080
                // gives (int)118.8 = 118.
                int width = (int) (Variable.WIDTH * 0.11);
                int height = width;
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, height);
                lp1.setMargins(0, 4, 0, 0);
                // The image is pinned to the right edge, below the type label.
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp1.addRule(RelativeLayout.BELOW, mGoldmall_header_goods02_type.getId());
                mGoldmall_header_goods_gold02_img.setScaleType(ImageView.ScaleType.FIT_XY);
                mGoldmall_header_goods_gold02_img.setBorderRadius(2);
                mGoldmall_header_goods_gold02_img.setType(1);
                mGoldmall_header_goods_gold02_img.setLayoutParams(lp1);
                ModGoldMallUtil.loadImage(mContext, recommendations.get(1).getIndexpic().getPicData(), mGoldmall_header_goods_gold02_img, width, height, 0);
            } else {
                mGoldmall_header_goods02.setVisibility(View.GONE);
            }
            // The third slot mirrors the second slot's layout rules, with its image placed below
            // its own type label.
            if (recommendations.size() > 2 && null != recommendations.get(2)) {
                mGoldmall_header_goods03.setVisibility(View.VISIBLE);
                String recommendationType03 = recommendations.get(2).getType();
                switch (Integer.valueOf(recommendationType03)) {
                    case 1:
                        mGoldmall_header_goods03_type.setText(Util.getString(R.string.mymallhome_right_exchange));
                        break;
                    case 2:
                        mGoldmall_header_goods03_type.setText(Util.getString(R.string.mymallhome_right_purchase));
                        break;
                    case 3:
                        mGoldmall_header_goods03_type.setText(Util.getString(R.string.mymallhome_right_lottery));
                        break;
                }
                mGoldmall_header_goods03tv.setText(recommendations.get(2).getTitle());
                mGoldmall_header_goods_gold03_num.setText(recommendations.get(2).getCost());
                // Like the second slot, an empty market price falls back to "￥0" here.
                mGoldmall_header_goods_former_money03.setText("￥" + (Util.isEmpty(recommendations.get(2).getMarket_price()) ? 0 : recommendations.get(2).getMarket_price()));
                mGoldmall_header_goods_gold03_price_ll.setVisibility(View.GONE);
                if (!(ModGoldMallUtil.isEmpty(recommendations.get(2).getPrice()))) {
                    mGoldmall_header_goods_gold03_price_ll.setVisibility(View.VISIBLE);
                    mGoldmall_header_goods_gold03_price.setText(recommendations.get(2).getPrice());
                }
                mGoldmall_header_goods_former_money03.getPaint().setFlags(mGoldmall_header_goods_former_money03.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                int width = (int) (Variable.WIDTH * 0.11);
                int height = width;
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, height);
                lp1.setMargins(0, 4, 0, 0);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp1.addRule(RelativeLayout.BELOW, mGoldmall_header_goods03_type.getId());
                mGoldmall_header_goods_gold03_img.setScaleType(ImageView.ScaleType.FIT_XY);
                mGoldmall_header_goods_gold03_img.setBorderRadius(2);
                mGoldmall_header_goods_gold03_img.setType(1);
                mGoldmall_header_goods_gold03_img.setLayoutParams(lp1);
                ModGoldMallUtil.loadImage(mContext, recommendations.get(2).getIndexpic().getPicData(), mGoldmall_header_goods_gold03_img, width, height, 0);
            } else {
                mGoldmall_header_goods03.setVisibility(View.GONE);
            }
        } else {
            // Only the goldmall_header view is hidden here; the slot visibilities are left as they
            // were.
            mGoldmall_header.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化底部
     */
    private void initHomeHFooter() {
        // The footer is attached at once but its content area stays hidden. onLoadMore later shows
        // it, or removes the footer, depending on the exchange data.
        footerview = mLayoutInflater.inflate(R.layout.goldmall_list_home_footer, null);
        mGoldmall_footer_view_ll = footerview.findViewById(R.id.goldmall_footer_view_ll);
        mGoldmall_footer_view = footerview.findViewById(R.id.goldmall_footer_view);
        // This is added before getContentView removes the ListView's own mFooterView, so only that
        // built-in footer is removed there.
        listViewLayout.getListView().addFooterView(footerview);
        mGoldmall_footer_view_ll.setVisibility(View.GONE);
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // Created in code with zero-valued style arguments and no AttributeSet.
        listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        // setBackgroundColor takes an ARGB int, so the leading byte is the alpha value.
        listViewLayout.setBackgroundColor(0xf5f5f5f5);
        // getArguments() must be non-null here; a fragment created without arguments fails on this
        // line.
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);// 当前页为底部导航时的高度
        // Order of lookup is: the passed argument, then menuActualHeight, then menuHeight, then 0.
        // The config is skipped for modules under the "more" category, which keep the passed
        // value.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) { // 当不为更多分类下的模块时传递得到的默认高度为0,从config表取值
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // A bottom padding of Util.toDip(menuHeight) keeps the last rows clear of the bottom
        // navigation bar, which the comment above relates to this page.
        if (listViewLayout != null) listViewLayout.setPadding(0, 0, 0, Util.toDip(menuHeight));
    }

    /**
     * listview的头部，轮播图，我的商城，我的积分，限时折扣等
     */
    private void initHomeHeader() {
        // Binds every header view. listViewLayout must already exist, and goldMallCurrencyUnit
        // must already be set, because three labels and mymalltv02 use it.
        headerview = mLayoutInflater.inflate(R.layout.goldmall_list_home_header, null);
        mGoldmall_header = headerview.findViewById(R.id.goldmall_header);
        mGoldmall_header_vp = headerview.findViewById(R.id.goldmall_header_vp);
        mGoldmall_header_goods_gold01_price_ll = headerview.findViewById(R.id.goldmall_header_goods_gold01_price_ll);
        mGoldmall_header_goods_gold02_price_ll = headerview.findViewById(R.id.goldmall_header_goods_gold02_price_ll);
        mGoldmall_header_goods_gold03_price_ll = headerview.findViewById(R.id.goldmall_header_goods_gold03_price_ll);
        mGoldmall_header_mymall = headerview.findViewById(R.id.goldmall_header_mymall);
        mGoldmall_header_goods01_type = headerview.findViewById(R.id.goldmall_header_goods01_type);
        mGoldmall_header_goods02_type = headerview.findViewById(R.id.goldmall_header_goods02_type);
        mGoldmall_header_goods03_type = headerview.findViewById(R.id.goldmall_header_goods03_type);
        mGoldmall_header_goods01_limit_time = headerview.findViewById(R.id.goldmall_header_goods01_limit_time);
        goldmall_header_goods01_limit_layout = headerview.findViewById(R.id.goldmall_header_goods01_limit_layout);
        mGoldmall_header_iv01 = headerview.findViewById(R.id.goldmall_header_iv01);
        mGoldmall_header_mymalltv01 = headerview.findViewById(R.id.goldmall_header_mymalltv01);
        mGoldmall_header_mygold = headerview.findViewById(R.id.goldmall_header_mygold);
        mGoldmall_header_iv02 = headerview.findViewById(R.id.goldmall_header_iv02);
        mGoldmall_header_mymalltv02 = headerview.findViewById(R.id.goldmall_header_mymalltv02);
        // The label is the resource text followed by the configured currency word, which defaults
        // to 积分.
        mGoldmall_header_mymalltv02.setText(ResourceUtils.getString(R.string.goldmall_header_mymalltv02) + goldMallCurrencyUnit);
        mGoldmall_header_goods01 = headerview.findViewById(R.id.goldmall_header_goods01);
        mTimelimited_goods01_img = headerview.findViewById(R.id.timelimited_goods01_img);
        mGoldmall_header_goods01tv = headerview.findViewById(R.id.goldmall_header_goods01tv);
        mGoldmall_header_goods_gold01_num = headerview.findViewById(R.id.goldmall_header_goods_gold01_num);
        mGoldmall_header_goods_gold01_word = headerview.findViewById(R.id.goldmall_header_goods_gold01_word);
        mGoldmall_header_goods_gold01_word.setText(goldMallCurrencyUnit);
        mGoldmall_header_goods_former_money01 = headerview.findViewById(R.id.goldmall_header_goods_former_money01);
        mGoldmall_header_goods_gold01_price = headerview.findViewById(R.id.goldmall_header_goods_gold01_price);
        mGoldmall_header_goods_gold02_price = headerview.findViewById(R.id.goldmall_header_goods_gold02_price);
        mGoldmall_header_goods_gold03_price = headerview.findViewById(R.id.goldmall_header_goods_gold03_price);
        mGoldmall_header_goods03 = headerview.findViewById(R.id.goldmall_header_goods03);
        mGoldmall_header_goods02tv = headerview.findViewById(R.id.goldmall_header_goods02tv);
        mGoldmall_header_goods_gold02_num = headerview.findViewById(R.id.goldmall_header_goods_gold02_num);
        mGoldmall_header_goods_gold02_word = headerview.findViewById(R.id.goldmall_header_goods_gold02_word);
        mGoldmall_header_goods_gold02_word.setText(goldMallCurrencyUnit);
        mGoldmall_header_goods_former_money02 = headerview.findViewById(R.id.goldmall_header_goods_former_money02);
        mGoldmall_header_goods_gold02_img = headerview.findViewById(R.id.goldmall_header_goods_gold02_img);
        mGoldmall_header_goods02 = headerview.findViewById(R.id.goldmall_header_goods02);
        mGoldmall_header_goods03tv = headerview.findViewById(R.id.goldmall_header_goods03tv);
        mGoldmall_header_goods_gold03_num = headerview.findViewById(R.id.goldmall_header_goods_gold03_num);
        mGoldmall_header_goods_gold03_word = headerview.findViewById(R.id.goldmall_header_goods_gold03_word);
        mGoldmall_header_goods_gold03_word.setText(goldMallCurrencyUnit);
        mGoldmall_header_goods_former_money03 = headerview.findViewById(R.id.goldmall_header_goods_former_money03);
        mGoldmall_header_goods_gold03_img = headerview.findViewById(R.id.goldmall_header_goods_gold03_img);
        mGoldmall_header_goods01_countdownview = headerview.findViewById(R.id.goldmall_header_goods01_countdownview);
        // After this call, the lookups below use getChildAt(0). They expect the header to be
        // reachable from the layout's first child.
        listViewLayout.setHeaderView(headerview);
        // All three slots start hidden. setDataHomeHeader reveals only those that have data.
        mGoldmall_header_goods01.setVisibility(View.GONE);
        mGoldmall_header_goods02.setVisibility(View.GONE);
        mGoldmall_header_goods03.setVisibility(View.GONE);
        // Opens the my-mall page through ModGoldMallUtil.onSubmitAction.
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_mymall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1MyMall", null);
            }
        });
        // Opens the points detail page through the same action helper.
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_mygold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1GoldDetail", null);
            }
        });
        // The id is read from recommendations when the click happens, not when the listener is
        // set, so it always follows the latest load.
        mGoldmall_header_goods01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", recommendations.get(0).getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
            }
        });
        // Same as the first slot, using index 1. The slot is visible only when that index exists.
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_goods02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", recommendations.get(1).getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
            }
        });

        // Same again for index 2.
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_goods03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", recommendations.get(2).getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
            }
        });
    }

    /**
     * 获取轮播图的数据
     */
    private void getSlideData() {
        // Fetches the slider items separately from the main list request. A failed request is
        // ignored, and the slider area is left untouched.
        String URL = ConfigureUtils.getUrl(api_data, "jfmall_index_slide");
        ModGoldMallUtil.getDataFromNet(mContext, URL, new ModGoldMallUtil.GoldMallListener() {
            @Override
            public void success(String result) {
                // Parses the response into the slide list, then immediately builds the slider from
                // it.
                jsonSlideBeanList = JsonUtil.getJsonList(result, GoldMallSlideBean.class);//获取轮播图beanList
                setSlideData();
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * 为轮播图填充数据
     */
    private void setSlideData() {
        // A null or empty list leaves the slider area exactly as it was.
        if (null != jsonSlideBeanList && jsonSlideBeanList.size() > 0) {
            // A View can have only one parent, so the reused slider is detached here before it is
            // added back below.
            mGoldmall_header_vp.removeAllViews();
            int tCount = jsonSlideBeanList.size();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tCount; i++) {//获取轮播图的标题
                titles.add(jsonSlideBeanList.get(i).getTitle());
            }
            // The slider is created once and reused on later responses. If CompUtil returns null,
            // the slide images are skipped.
            if (null == slideImageView) {
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }
            if (null != slideImageView) {
                // DESITY * 0 is 0, so the slider is the full screen width and cardScale of that
                // tall. For example, 1080 gives 1080 x 496.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - (Variable.DESITY * 0)) * cardScale));
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(jsonSlideBeanList);
                // Images are not loaded here. The slider calls back per position, and
                // initImageView loads each one.
                slideImageView.setImages(tCount, new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem slideItem) {
                        initImageView(jsonSlideBeanList, pos, slideItem);
                    }
                });
                slideImageView.show(mContext);
                mGoldmall_header_vp.addView(slideImageView);
            }
            // The area is made visible even when no slider component could be created.
            Util.setVisibility(mGoldmall_header_vp, View.VISIBLE);
        }
    }

    /**
     * Loads the slide image for one position and wires its tap. Unlike the exchange cards, this
     * uses the picture's getPicDir value as the image URL.
     */
    private void initImageView(final ArrayList<GoldMallSlideBean> jsonSlideBeanList, final int pos, SliderImageViewItem slideItem) {
        if (null != jsonSlideBeanList) {
            ImageView imageView = slideItem.getImageView();
            ImageData imageData = new ImageData();
            imageData.setUrl(jsonSlideBeanList.get(pos).getIndexpic().getPicDir());
            // Requested at full screen width with the same height that setSlideData gives the
            // slider.
            ModGoldMallUtil.loadImage(mContext, imageData, imageView, Variable.WIDTH, (int) ((Variable.WIDTH - (Variable.DESITY * 0f)) * cardScale), 0);
            imageView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The slide is looked up when the tap happens, using the list passed in and
                    // the position captured at that time.
                    GoldMallSlideBean goldMallSlideBean = jsonSlideBeanList.get(pos);
                    if (null != goldMallSlideBean) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", goldMallSlideBean.getId());
                        map.put("title", goldMallSlideBean.getTitle());
                        map.put("content_fromid", goldMallSlideBean.getContent_fromid());
                        // Navigates to the slide's own module, passing its id, title and
                        // content_fromid, along with its outlink.
                        Go2Util.goTo(mContext, Go2Util.join(goldMallSlideBean.getModule_id(), "", map), goldMallSlideBean.getOutlink(), "", null);
                    }
                }
            });
        }
    }

    /**
     * Single load path for the list rows, header recommendations and exchange footer. The list
     * layout calls it, and so does the pre-start countdown with isRefresh set to true.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_activity_show");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        try {
                            // On invalid data during a refresh, the entire list layout is hidden
                            // and a no-data toast appears. When not refreshing, it just returns.
                            // The finally block still runs in both cases.
                            if (!ValidateHelper.isValidData(mActivity, result)) {
                                if (isRefresh) {
                                    listViewLayout.setVisibility(View.GONE);
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                                }
                                return;
                            }
                            jsonHomeBean = JsonUtil.getJsonBean(result, GoldMallHomeBean.class);
                            if (null != jsonHomeBean) {
                                // A null list adds no rows, and shows a toast only when not
                                // refreshing. The header and footer are still updated from the
                                // same response.
                                if (null == jsonHomeBean.getList()) {
                                    if (!isRefresh)
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                                } else {
                                    // A refresh clears the old rows first, so the new page
                                    // replaces them rather than following them.
                                    if (isRefresh) {
                                        adapter.clearData();
                                        xListLayout.updateRefreshTime();
                                    }
                                    adapter.appendData(jsonHomeBean.getList());
                                }
                                // The header is rebuilt on every parsed response, whatever the
                                // list contains.
                                setDataHomeHeader();
                                // The footer is removed before it is re-added so that repeated
                                // loads never attach it twice. Without exchange data it is removed
                                // entirely.
                                if (null != jsonHomeBean.getExchanging() && jsonHomeBean.getExchanging().size() > 0) {
                                    if (footerview != null)
                                        listViewLayout.getListView().removeFooterView(footerview);
                                    listViewLayout.getListView().addFooterView(footerview);
                                    mGoldmall_footer_view_ll.setVisibility(View.VISIBLE);
                                    setDataHomeHFooter();
                                } else {
                                    if (footerview != null)
                                        listViewLayout.getListView().removeFooterView(footerview);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or filling the header or footer ends up
                            // here. The error toast appears only while a connection is available.
                            xListLayout.showFailure();
                            if (Util.isConnected()) {
                                showToast(R.string.error_connection, 100);
                            }
                        } finally {
                            // Runs after every success callback, including the early return and
                            // the catch path, so showData(true) follows showFailure.
                            xListLayout.showData(true);
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // The request-error path calls showFailure but not showData, unlike the
                        // success path.
                        xListLayout.showFailure();
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                });
    }

    /**
     * The fragment-level end callback does nothing. The countdown's end is handled by listeners
     * attached in setDataHomeHeader.
     */
    @Override
    public void onEnd(CountdownView cv) {
    }

    @Override
    public void left2Right() {
    }

    /**
     * Tears down the slider only if it was ever created, and undoes the LoginUtil registration
     * made in getContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slideImageView != null) {
            slideImageView.destoryView();
        }
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
