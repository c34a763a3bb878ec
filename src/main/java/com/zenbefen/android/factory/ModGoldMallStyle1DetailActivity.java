/*
 * Shows the detail screen of one item in a points mall and starts an exchange order for it.
 * getDataFromNet fetches the item by the "id" in the launch bundle and parses it into
 * jsonDetailsBean and goods_info. The success callback then fills the price and description, the
 * picture rows, the recommendation grid, the limited-time countdown, the rules and the exchange
 * button, and finally the top image slider. The address fields (contact_id, receiver and the rest)
 * are filled by setAddress, either from the user's first saved address or from an event sent back
 * by the address screen. The exchange click copies them into the order map. The event bus
 * registration made in onCreate is released in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.bean.GoldMallDetailsBean;
import com.zenbefen.android.factory.bean.GoldMallIndexpicBean;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.countdownview.CountdownView;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the countdown end callback, but its onEnd is empty. The countdown reloads through its
 * own anonymous listeners, which setData attaches.
 */
public class ModGoldMallStyle1DetailActivity extends BaseSimpleActivity implements CountdownView.OnCountdownEndListener {
    /**
     * Root content layout. It is shown after a valid response and hidden whenever the failure
     * layout is shown.
     */
    private LinearLayout mActivity_mod_gold_mall_style1_detail;
    /**
     * Container that setSlideData clears and refills with the image slider.
     */
    private LinearLayout mActivity_mod_gold_mall_style1_detail_vp;
    private TextView mActivity_mod_gold_mall_style1_detail_gold;
    private TextView mActivity_mod_gold_mall_style1_detail_price;
    /**
     * Row holding the current price. setData hides it first and shows it only when the price is
     * non-empty.
     */
    private LinearLayout mActivity_mod_gold_mall_style1_detail_hasprice;
    private TextView mActivity_mod_gold_mall_style1_detail_goods_name;
    /**
     * Market price shown with a strike-through. It appears only when both a current price and a
     * market price exist.
     */
    private TextView mActivity_mod_gold_mall_style1_detail_market_price;
    private CountdownView mActivity_mod_gold_mall_style1_detail_countdownview;
    /**
     * Divider and row for the limited-time status. Both stay hidden unless the item is type "2"
     * and has a non-zero start time.
     */
    private View detail_times_line;
    private LinearLayout mActivity_mod_gold_mall_style1_detail_times;
    private TextView mActivity_mod_gold_mall_style1_detail_timestatus;
    private ImageView mActivity_mod_gold_mall_style1_detail_win_prize;
    /**
     * Button that opens the address screen. It is hidden when pick_up_way is "0".
     */
    private RelativeLayout mActivity_mod_gold_mall_style1_detail_add_address;
    /**
     * This "no address yet" view and the "address chosen" view below are swapped by setAddress.
     * They are never both visible after initView.
     */
    private RelativeLayout mActivity_mod_gold_mall_style1_detail_noadd_address;
    private RelativeLayout mActivity_mod_gold_mall_style1_detail_added_address;
    private TextView mGold_mall_style1_detail_added_address_userinfo;
    private TextView mActivity_mod_gold_mall_style1_detail_added_address_detail;
    private LinearLayout mActivity_mod_gold_mall_style1_detail_productpic;
    /**
     * Reassigned for each inflated picture row in setGoodsDataPic, so after a load it refers to
     * the image in the last row.
     */
    private RoundImageView mActivity_mod_gold_mall_style1_detail_intro_iv;
    private TextView mActivity_mod_gold_mall_style1_detail_intro_info;
    private TextView mActivity_mod_gold_mall_style1_detail_intro_tv;
    private TextView mActivity_mod_gold_mall_style1_detail_rule_tv;
    private NoScrollGridView mActivity_mod_gold_mall_style1_detail_recommend_gv;
    /**
     * Exchange button. setData sets its text, colour and enabled state from button_status.
     */
    private TextView mActivity_mod_gold_mall_style1_detail_exchange;
    private TextView currencyUnitView;
    /**
     * Currency label read from the module config, with a default when the attribute is absent.
     */
    private String goldMallCurrencyUnit;
    private ModGoldMallStyle1HomeGridAdapter mModGoldMallStyle1HomeGridAdapter;
    /**
     * Parsed detail response. It is null until the first valid response, and setData, setListener
     * and the click handlers all dereference it.
     */
    private GoldMallDetailsBean jsonDetailsBean;
    private List<GoldMallIndexpicBean> product_pic;
    /**
     * Nested goods block of the response. It may be null, in which case the description, market
     * price and pictures are not filled.
     */
    private GoodsInfoBean goods_info;
    private ArrayList<GoodsInfoBean> recommendations;
    private ArrayList<GoldMallDetailsBean.SlideBean> slide_vp;
    /**
     * Becomes true once any address has been applied. setData then skips the default-address
     * request, so a reload from onResume does not overwrite an address the user picked.
     */
    private boolean addAddress = false;
    /**
     * Address fields that are copied into the order map on exchange. They stay null until
     * setAddress receives a non-null bean.
     */
    private String contact_id;
    private String receiver;
    private String contact_number;
    private String address;
    private String local_area;
    private float cardScale = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The currency unit is read before initView because initView writes it into
        // currencyUnitView. initView must also run before getDataFromNet, since the callbacks
        // write into the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_detail);
        actionBar.setTitle(getResources().getString(R.string.modgoldmall_detail));
        goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "积分");
        initBaseViews();
        initView();
        getDataFromNet();
        // Registers for event bus delivery so the address chosen on the address screen arrives in
        // onEventMainThread.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen comes back to the front, for example from the address or
        // order screens, so the stock and button state are refreshed. A chosen address survives
        // the reload because addAddress is already true.
        getDataFromNet();
        super.onResume();
    }

    private void initView() {
        mActivity_mod_gold_mall_style1_detail = findViewById(R.id.activity_mod_gold_mall_style1_detail);
        mActivity_mod_gold_mall_style1_detail_vp = findViewById(R.id.activity_mod_gold_mall_style1_detail_vp);
        mActivity_mod_gold_mall_style1_detail_gold = findViewById(R.id.activity_mod_gold_mall_style1_detail_gold);
        mActivity_mod_gold_mall_style1_detail_hasprice = findViewById(R.id.activity_mod_gold_mall_style1_detail_hasprice);
        mActivity_mod_gold_mall_style1_detail_price = findViewById(R.id.activity_mod_gold_mall_style1_detail_price);
        mActivity_mod_gold_mall_style1_detail_market_price = findViewById(R.id.mod_gold_mall_style1_detail_market_price);
        mActivity_mod_gold_mall_style1_detail_goods_name = findViewById(R.id.activity_mod_gold_mall_style1_detail_goods_name);
        mActivity_mod_gold_mall_style1_detail_countdownview = findViewById(R.id.activity_mod_gold_mall_style1_detail_countdownview);
        detail_times_line = findViewById(R.id.detail_times_line);
        mActivity_mod_gold_mall_style1_detail_times = findViewById(R.id.activity_mod_gold_mall_style1_detail_times);
        mActivity_mod_gold_mall_style1_detail_timestatus = findViewById(R.id.activity_mod_gold_mall_style1_detail_timestatus);
        mActivity_mod_gold_mall_style1_detail_win_prize = findViewById(R.id.activity_mod_gold_mall_style1_detail_win_prize);
        mActivity_mod_gold_mall_style1_detail_add_address = findViewById(R.id.activity_mod_gold_mall_style1_detail_add_address);
        mActivity_mod_gold_mall_style1_detail_noadd_address = findViewById(R.id.activity_mod_gold_mall_style1_detail_noadd_address);
        mActivity_mod_gold_mall_style1_detail_added_address = findViewById(R.id.activity_mod_gold_mall_style1_detail_added_address);
        mGold_mall_style1_detail_added_address_userinfo = findViewById(R.id.gold_mall_style1_detail_added_address_userinfo);
        mActivity_mod_gold_mall_style1_detail_added_address_detail = findViewById(R.id.activity_mod_gold_mall_style1_detail_added_address_detail);
        mActivity_mod_gold_mall_style1_detail_productpic = findViewById(R.id.activity_mod_gold_mall_style1_detail_productpic);
        mActivity_mod_gold_mall_style1_detail_intro_info = findViewById(R.id.activity_mod_gold_mall_style1_detail_intro_info);
        mActivity_mod_gold_mall_style1_detail_intro_tv = findViewById(R.id.activity_mod_gold_mall_style1_detail_intro_tv);
        mActivity_mod_gold_mall_style1_detail_rule_tv = findViewById(R.id.activity_mod_gold_mall_style1_detail_rule_tv);
        mActivity_mod_gold_mall_style1_detail_recommend_gv = findViewById(R.id.activity_mod_gold_mall_style1_detail_recommend_gv);
        mActivity_mod_gold_mall_style1_detail_exchange = findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange);
        currencyUnitView = findViewById(R.id.textView2);
        currencyUnitView.setText(goldMallCurrencyUnit);

        // Starting state: no address shown and no time row. setAddress and setData change these
        // later.
        mActivity_mod_gold_mall_style1_detail_added_address.setVisibility(View.GONE);
        mActivity_mod_gold_mall_style1_detail_noadd_address.setVisibility(View.VISIBLE);
        detail_times_line.setVisibility(View.GONE);
        mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.GONE);

        // The retry text, when the base layout provides one, simply repeats the same request.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    getDataFromNet();
                }
            });
        }
    }

    /**
     * Builds the detail URL by appending "&id=" plus the bundle id. By Java string concatenation,
     * a missing id appends the text "null". Each call replaces jsonDetailsBean and goods_info and
     * redraws everything from them.
     */
    private void getDataFromNet() {
        String id = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_activity_detail") + "&id=" + id;
        // The loading layout stays visible until one of the two callbacks hides it.
        mRequestLayout.setVisibility(View.VISIBLE);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                mRequestLayout.setVisibility(View.GONE);
                // A response that fails validation shows the failure layout instead of the
                // content.
                if (ValidateHelper.isValidData(mContext, response)) {
                    mActivity_mod_gold_mall_style1_detail.setVisibility(View.VISIBLE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    // Parsing can yield null, which is handled by the else branch that shows the
                    // failure layout.
                    jsonDetailsBean = JsonUtil.getJsonBean(response, GoldMallDetailsBean.class);
                    if (jsonDetailsBean != null) {
                        goods_info = jsonDetailsBean.getGoods_info();
                        if (goods_info != null) {

                            product_pic = goods_info.getProduct_pic();

                            // setGoodsData needs goods_info to be non-null, which this branch
                            // guarantees.
                            setGoodsData();

                            // Picture rows are rebuilt only when the list exists. With no list,
                            // the container keeps whatever visibility it already had.
                            if (product_pic != null) {
                                mActivity_mod_gold_mall_style1_detail_productpic.setVisibility(View.VISIBLE);
                                setGoodsDataPic();
                            }
                        }
                        // Recommendations are read from the top level, so they are shown even when
                        // goods_info is missing.
                        recommendations = jsonDetailsBean.getRecommendations();
                        if (recommendations != null) {
                            setRecommendationsData();
                        }
                        // These three calls all read jsonDetailsBean. setListener replaces the
                        // earlier click listeners on each reload rather than adding more.
                        setData();
                        setListener();
                        initViewPager();
                    } else {
                        // Parse failure: the content is hidden and the failure layout is shown
                        // with its retry text.
                        mRequestLayout.setVisibility(View.GONE);
                        mActivity_mod_gold_mall_style1_detail.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    mActivity_mod_gold_mall_style1_detail.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network or request error: the error is shown, then the same failure layout is
                // used as for invalid data.
                mRequestLayout.setVisibility(View.GONE);
                ValidateHelper.showFailureError(mActivity, error);
                mActivity_mod_gold_mall_style1_detail.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates a fresh adapter on every load, so reloading does not append the recommendations a
     * second time to an old adapter.
     */
    private void setRecommendationsData() {
        mModGoldMallStyle1HomeGridAdapter = new ModGoldMallStyle1HomeGridAdapter(mContext, sign);
        mActivity_mod_gold_mall_style1_detail_recommend_gv.setAdapter(mModGoldMallStyle1HomeGridAdapter);
        mModGoldMallStyle1HomeGridAdapter.appendData(jsonDetailsBean.getRecommendations());
        // The count callback reads the list on jsonDetailsBean at call time, so it follows the
        // most recent response.
        mModGoldMallStyle1HomeGridAdapter.SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
            @Override
            public int setCount() {
                return jsonDetailsBean.getRecommendations().size();
            }
        });
    }

    /**
     * Clears the container, then inflates one row per picture in list order. The image width is
     * the screen width minus Util.toDip(24). The height keeps the picture's aspect ratio, for
     * example width 1000 with a 800x600 picture gives 1000 * 600 / 800 = 750.
     */
    private void setGoodsDataPic() {
        mActivity_mod_gold_mall_style1_detail_productpic.removeAllViews();
        int count = product_pic.size();
        for (int index = 0; index < count; index++) {
            GoldMallIndexpicBean productPicBean = product_pic.get(index);


            View productpicItem = mLayoutInflater.inflate(R.layout.goldmall_productpic_item, null);
            mActivity_mod_gold_mall_style1_detail_intro_iv = productpicItem.findViewById(R.id.activity_mod_gold_mall_style1_detail_intro_iv);
            // A picture with an empty path still adds its row, but with the image hidden.
            if (!TextUtils.isEmpty(productPicBean.getPicDir())) {

                mActivity_mod_gold_mall_style1_detail_intro_iv.setVisibility(View.VISIBLE);

                int width = Variable.WIDTH - Util.toDip(24);
                int height = 0;

                int pic_width = productPicBean.getImgwidth();
                int pic_height = productPicBean.getImgheight();

                // Without a positive width and height from the server, a fixed ratio is used. For
                // width 1000 this gives (int) (1000 * 0.328) = 328.
                if (pic_width > 0 && pic_height > 0) {
                    height = width * pic_height / pic_width;
                } else {
                    height = (int) (width * 0.328);
                }
                // Sizes are written only when the image already has layout params. The computed
                // size is passed to loadImage either way.
                if (mActivity_mod_gold_mall_style1_detail_intro_iv.getLayoutParams() != null) {
                    mActivity_mod_gold_mall_style1_detail_intro_iv.getLayoutParams().width = width;
                    mActivity_mod_gold_mall_style1_detail_intro_iv.getLayoutParams().height = height;
                }
                ModGoldMallUtil.loadImage(mContext, productPicBean.getPicData(), mActivity_mod_gold_mall_style1_detail_intro_iv, width, height, 0);
            } else {
                mActivity_mod_gold_mall_style1_detail_intro_iv.setVisibility(View.GONE);
            }


            // Rows are attached in list order, so the pictures appear top to bottom as listed.
            mActivity_mod_gold_mall_style1_detail_productpic.addView(productpicItem);
        }
    }

    /**
     * Hides the market price first, so a reload that lacks a price does not leave an old value
     * showing. It is shown only when both the current price and the market price are non-empty.
     */
    private void setGoodsData() {
        mActivity_mod_gold_mall_style1_detail_market_price.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getPrice()) && !ModGoldMallUtil.isEmpty(goods_info.getMarket_price())) {
            mActivity_mod_gold_mall_style1_detail_market_price.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_market_price.setText("￥" + goods_info.getMarket_price() + "元");
            // The strike-through flag is ORed into the existing paint flags, so any flags already
            // set on the text stay on.
            mActivity_mod_gold_mall_style1_detail_market_price.getPaint().setFlags(mActivity_mod_gold_mall_style1_detail_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        }
        mActivity_mod_gold_mall_style1_detail_intro_tv.setText(goods_info.getDescri());
    }

    /**
     * A pick_up_way of "0" hides the address button. Any other value, including null, shows it and
     * attaches the click handler.
     */
    private void setListener() {
        if ("0".equals(jsonDetailsBean.getPick_up_way())) {
            mActivity_mod_gold_mall_style1_detail_add_address.setVisibility(View.GONE);
        } else {
            mActivity_mod_gold_mall_style1_detail_add_address.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_add_address.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Without a user token, the login flow runs first and the address screen opens
                    // only on login success. Both paths pass the "detail_add_address" flag, which
                    // is the same key onEventMainThread listens for.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("detail_add_address", true);
                                Go2Util.startDetailActivity(mContext, sign,
                                        "ModGoldMallStyle1AddressManage", null, bundle);
                            }
                        });
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("detail_add_address", true);
                        Go2Util.startDetailActivity(mContext, sign,
                                "ModGoldMallStyle1AddressManage", null, bundle);
                    }
                }
            });
        }
        // Builds the order from the current response and address fields. Address values are null
        // if no address has been applied yet. The click fires only while the button is enabled,
        // which setData allows just for button_status 6.
        mActivity_mod_gold_mall_style1_detail_exchange.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HashMap<String, String> orderMap = new HashMap<>();
                //地址
                orderMap.put("contact_id", contact_id);
                //receiver
                orderMap.put("receiver", receiver);
                //contact_number
                orderMap.put("contact_number", contact_number);
                //address
                orderMap.put("address", address);
                //local_area
                orderMap.put("local_area", local_area);
                //商品id
                orderMap.put("id", jsonDetailsBean.getId());
                //首页缩略图
                if (jsonDetailsBean.getIndexpic() != null) {
                    // The goods picture key is added only when an index picture exists. Otherwise
                    // the map has no "goodspic" entry.
                    orderMap.put("goodspic", jsonDetailsBean.getIndexpic().getPicDir());
                }
                //商品名称
                orderMap.put("goodsname", jsonDetailsBean.getTitle());
                // The market price comes from goods_info, the goods price is the current price.
                orderMap.put("goodsmarketprice", goods_info != null ? goods_info.getMarket_price() : null);
                orderMap.put("goodscost", jsonDetailsBean.getCost());
                orderMap.put("goodsprice", jsonDetailsBean.getPrice());
                // needCash is turned into text with String.valueOf, so the order screen receives
                // every value as a string.
                orderMap.put("needCash", String.valueOf(jsonDetailsBean.getNeedCash()));
                //商品取货 方式
                orderMap.put("pickupway", jsonDetailsBean.getPick_up_way());
                //邮费
                orderMap.put("postpage", jsonDetailsBean.getPostage());

                // The map is wrapped so it can travel in the Bundle under the "orderMap" key to
                // the "ModGoldMallStyle1Order" screen.
                SerializableMap myMap = new SerializableMap();//将map数据添加到封装的myMap中
                myMap.setMap(orderMap);

                Bundle bundle = new Bundle();
                bundle.putSerializable("orderMap", myMap);
                ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1Order", bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only events carrying this screen's sign and the "detail_add_address" key are handled.
        // The payload is cast to an address bean, and setAddress ignores a null bean.
        if (EventUtil.isEvent(event, sign, "detail_add_address")) {
            GoldMallAddressBean addressBean = (GoldMallAddressBean) event.object;
            setAddress(addressBean);
        }
    }

    /**
     * Fills the price, title, countdown, default address, rules and button state from
     * jsonDetailsBean. It assumes jsonDetailsBean is non-null, which the success callback checks
     * before calling it.
     */
    private void setData() {
        // An empty cost leaves the text view with whatever it showed before.
        if (!TextUtils.isEmpty(jsonDetailsBean.getCost())) {
            mActivity_mod_gold_mall_style1_detail_gold.setText(jsonDetailsBean.getCost());
        }
        // The price row is hidden first, then shown only when a price exists, so a reload clears
        // an old price.
        mActivity_mod_gold_mall_style1_detail_hasprice.setVisibility(View.GONE);
        //现价
        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getPrice())) {
            mActivity_mod_gold_mall_style1_detail_hasprice.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_price.setText(jsonDetailsBean.getPrice());
        }
        //商品名称
        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getTitle())) {
            mActivity_mod_gold_mall_style1_detail_goods_name.setText(jsonDetailsBean.getTitle());
        }

        //类型2：限时兑换，显示倒计时
        String type = jsonDetailsBean.getType();
        if (!Util.isEmpty(type) && TextUtils.equals(type, "2")) {
            long currentTime = System.currentTimeMillis();
            // Seconds are turned into milliseconds by appending three zeros to the text, so
            // "1700000000" becomes 1700000000000. A missing or empty field becomes "000", which
            // parses to 0.
            long starttime = Long.parseLong(ConvertUtils.outFirstNotEmpty(jsonDetailsBean.getStart_time(), "") + "000");
            long endtime = Long.parseLong(ConvertUtils.outFirstNotEmpty(jsonDetailsBean.getEnd_time(), "") + "000");
            // A start of 0, from a missing, empty or zero start_time, hides the whole time row.
            // That means no countdown and no status text, even though the item is type 2.
            if (starttime == 0) {
                detail_times_line.setVisibility(View.GONE);
                mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.GONE);
            } else {
                detail_times_line.setVisibility(View.VISIBLE);
                mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.VISIBLE);
                // Not started yet, including the exact start moment: count down to the start and
                // reload when it ends. For example, now 1,000,000 ms and start 1,060,000 ms gives
                // a 60,000 ms countdown. After the reload the item usually falls into the next
                // branch.
                if (currentTime <= starttime) {
                    mActivity_mod_gold_mall_style1_detail_timestatus.setText(Util.getString(R.string.starttimedistance));
                    mActivity_mod_gold_mall_style1_detail_countdownview.setVisibility(View.VISIBLE);
                    long starttimedistance = starttime - currentTime;
                    mActivity_mod_gold_mall_style1_detail_countdownview.start(starttimedistance);
                    mActivity_mod_gold_mall_style1_detail_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            getDataFromNet();
                        }
                    });

                } else if (currentTime <= endtime) {
                    mActivity_mod_gold_mall_style1_detail_timestatus.setText(Util.getString(R.string.endtimedistance));
                    mActivity_mod_gold_mall_style1_detail_countdownview.setVisibility(View.VISIBLE);
                    long endtimedistance = endtime - currentTime;
                    mActivity_mod_gold_mall_style1_detail_countdownview.start(endtimedistance);
                    mActivity_mod_gold_mall_style1_detail_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            getDataFromNet();
                        }
                    });
                } else {
                    // Ended: the status text is set, but the whole time row is hidden, so the text
                    // is not visible. The divider line stays visible.
                    mActivity_mod_gold_mall_style1_detail_timestatus.setText(Util.getString(R.string.timeend));
                    mActivity_mod_gold_mall_style1_detail_countdownview.setVisibility(View.GONE);
                    mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.GONE);
                }
            }
        }

        // The default address is fetched only for a logged-in user who has not yet had an address
        // applied on this screen.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN) && !addAddress) {
            setDefaultAddress();
        }

        mActivity_mod_gold_mall_style1_detail_rule_tv.setText(jsonDetailsBean.getRule());

        //按钮状态，只有6可兑换
        int button_status = jsonDetailsBean.getButton_status();
        // The button is made visible first, so a reload reverses an earlier hide by the default
        // case.
        mActivity_mod_gold_mall_style1_detail_exchange.setVisibility(View.VISIBLE);
        // Statuses 1 to 5 and 7 show their own text on a grey, disabled button. Only 6 uses the
        // main colour and is enabled. Any other value hides the button entirely.
        switch (button_status) {
            case 1:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton01));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 2:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton02));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 3:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton03));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 4:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton04));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 5:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton05));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 6:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton06));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.goldmall_main_color));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(true);
                mActivity_mod_gold_mall_style1_detail_exchange.setClickable(true);
                break;
            case 7:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton07));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            default:
                mActivity_mod_gold_mall_style1_detail_exchange.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Requests the user's saved addresses and applies the first one in the list. An empty list,
     * invalid data, an exception or a request error all leave the "no address yet" view unchanged.
     */
    private void setDefaultAddress() {
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_show");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The extra false argument is passed to the validity check here, unlike the
                    // two-argument call in getDataFromNet.
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        ArrayList<GoldMallAddressBean> jsonAddressList = JsonUtil.getJsonList(response, GoldMallAddressBean.class);
                        if (jsonAddressList != null && jsonAddressList.size() > 0) {
                            GoldMallAddressBean addressBean = jsonAddressList.get(0);
                            setAddress(addressBean);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * Stores the address fields that the exchange click later reads, and swaps the address views.
     * User info is the receiver, four spaces, then the number. The detail line joins local_area
     * and address with no separator. By Java concatenation, a null field shows as "null".
     */
    private void setAddress(GoldMallAddressBean addressBean) {
        if (addressBean != null) {
            addAddress = true;
            contact_id = addressBean.getId();
            receiver = addressBean.getReceiver();
            contact_number = addressBean.getContact_number();
            address = addressBean.getAddress();
            local_area = addressBean.getLocal_area();
            mActivity_mod_gold_mall_style1_detail_added_address.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_noadd_address.setVisibility(View.GONE);
            mGold_mall_style1_detail_added_address_userinfo.setText(receiver + "    " + contact_number);
            mActivity_mod_gold_mall_style1_detail_added_address_detail.setText(local_area + address);
        }
    }

    /**
     * Only delegates to getSlideData.
     */
    private void initViewPager() {
        getSlideData();
    }

    /**
     * Keeps the slide list in slide_vp because the slider's image callback reads it later by
     * position.
     */
    private void getSlideData() {
        slide_vp = jsonDetailsBean.getSlide();
        setSlideData();
    }

    private SliderImageViewBase slideImageView;

    /**
     * The slider view is created once and reused on every reload. Each time it is removed from the
     * container and added back. With no slides, the container is hidden.
     */
    private void setSlideData() {
        if (slide_vp != null && slide_vp.size() > 0) {
            mActivity_mod_gold_mall_style1_detail_vp.removeAllViews();
            final int tCount = slide_vp.size();
            if (slideImageView == null) {
                // CompUtil may return null. In that case the container is still shown, but it
                // holds no slider.
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }
            if (slideImageView != null) {
                // The slider height is 0.7 of the screen width, for example 1080 gives 756.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - 0 * Variable.DESITY), (int) (Variable.WIDTH * 0.7));
                slideImageView.setPageIndicator(0);
                slideImageView.setImages(tCount, new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem slideItem) {
                        // The slider asks for positions 0 to count - 1, one per slide.
                        initImageView(slide_vp, pos, slideItem);
                    }
                });
                slideImageView.show(mContext);

                mActivity_mod_gold_mall_style1_detail_vp.addView(slideImageView);
            }
            Util.setVisibility(mActivity_mod_gold_mall_style1_detail_vp, View.VISIBLE);
        } else {
            Util.setVisibility(mActivity_mod_gold_mall_style1_detail_vp, View.GONE);
        }
    }

    /**
     * Loads one slide into the given item. FIT_XY stretches the picture to the view. A missing
     * slide or an empty picture path leaves the image view untouched.
     */
    private void initImageView(ArrayList<GoldMallDetailsBean.SlideBean> slide_items, int pos, SliderImageViewItem slideItem) {
        ImageView imageView = slideItem.getImageView();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageData imageData = new ImageData();
        if (slide_items != null && slide_items.size() > 0 && slide_items.get(pos) != null && !ModGoldMallUtil.isEmpty(slide_items.get(pos).getPicDir())) {
            imageData.setUrl(slide_items.get(pos).getPicDir());
            // The image is requested at full screen width and height, whatever size the slider
            // view actually has.
            ModGoldMallUtil.loadImage(mContext, imageData, imageView, Variable.WIDTH, Variable.HEIGHT, 0);
        }
    }

    /**
     * Empty on purpose for this class. The countdown's reload on end comes from the listeners set
     * in setData.
     */
    @Override
    public void onEnd(CountdownView cv) {
    }

    /**
     * Overridden with an empty body, so the base class's left2Right handling does not run for this
     * screen.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events stop reaching this
        // screen after it is destroyed.
        EventUtil.getInstance().unregister(this);
    }
}
