/*
 * Builds an order-confirmation screen for a mall item priced in a configurable unit (default 积分)
 * plus optional cash, from an "orderMap" passed in the launch bundle. onCreate parses price,
 * postage and cost, then setOrderData fills the views and computes the totals, and the +/- buttons
 * recompute them. Submit sends the quantity, totals and contact id to create the order and stores
 * the returned order number. A nonzero cash total goes to a payment path chosen from a
 * server-fetched list; a zero total goes straight to success. Payment failure or cancel posts a
 * cancel for that order number, and success opens the order-detail screen. A newly picked address
 * arrives as an event and replaces contact_id.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.bean.GoldMallOrderBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the order state in fields shared by the click listeners, the network callbacks and the
 * payment callbacks, so each of them reads the latest quantity, totals, order number and chosen
 * payment way.
 */
public class ModGoldMallStyle1OrderActivity extends BaseSimpleActivity {

    private RelativeLayout mGoldmallstyle1_order_member;
    private TextView mGoldmallstyle1_order_member_name;
    private TextView mGoldmallstyle1_order_member_phone;
    private TextView mGoldmallstyle1_order_member_addr;
    private RoundImageView mGoldmallstyle1_order_goods_img;
    private TextView mGoldmallstyle1_order_goods_name;
    private LinearLayout mGoldmallstyle1_order_goods_priceandgold;
    private TextView mGoldmallstyle1_order_goods_price;
    private TextView mGoldmallstyle1_order_goods_gold;
    private TextView mGoldmallstyle1_order_goods_num_add;
    private TextView mGoldmallstyle1_order_goods_num;
    private TextView mGoldmallstyle1_order_goods_subtract;
    private TextView mGoldmallstyle1_order_goods_totalprice;
    private TextView mTv_totalprice_plus_sign;
    private TextView mGoldmallstyle1_order_goods_totalgold;
    private RelativeLayout mGoldmallstyle1_order_postpay;

    private TextView mGoldmallstyle1_order_freight;
    private TextView mGoldmallstyle1_order_detail_sum;

    private LinearLayout mGoldmallstyle1_order_detail_price_sum_ll;
    private TextView mGoldmallstyle1_order_detail_price_sum;
    private TextView mGoldmallstyle1_order_detail_gold_sum;
    private TextView mGoldmallstyle1_order_submit;
    private TextView mGoldmallstyle1_order_member_set;
    private RelativeLayout mGoldmallstyle1_order_member_have;

    private String goodsname;
    /**
     * Postage parsed from the "postpage" entry of the map; it is 0 when that entry is empty, so it
     * adds nothing to orderTotalPrice.
     */
    private Double postpage;
    /**
     * Id of an address chosen on the address screen; stays null until a detail_add_address event
     * arrives, and once set it is what submit sends as contact_id.
     */
    private String contact_id;
    /**
     * Set from the create-order response; payCANCLE, paySuccess and both payment methods read it,
     * so none of them should run before an order exists.
     */
    private String orderNumber;
    private String pickupway;
    /**
     * Starts at 1 and is re-read from the quantity TextView on each +/- click, so the view text
     * and this field are kept equal.
     */
    private int goodsNum = 1;
    //积分商品
    private int totalCost;
    private Double goodsprice;
    //现金商品
    private Double totalPrice;
    /**
     * Cash for the goods plus postage; submit sends it as totalPrice and uses a nonzero value to
     * decide whether a payment step is needed.
     */
    private Double orderTotalPrice;
    /**
     * Cost of one item in the currency unit; it is required, because Integer.valueOf on a missing
     * or non-numeric entry throws NumberFormatException in onCreate.
     */
    private Integer goodscost;

    private Map<String, String> orderDetailsMap;
    private GoldMallOrderBean orderBean;

    private LinearLayout mGodgoldmallstyle1payway;
    private LinearLayout mGopay_paytype_layout;
    private ArrayList<OrderPayBean> payListBean;
    /**
     * uniqueid of the chosen payment entry ("alipay" or "weixin" are routed); it stays empty until
     * setPayWay or a row click sets it.
     */
    private String pay_way = "";
    /**
     * IS_BC flag of the chosen entry; for alipay, a value of "1" sends payment through the
     * BeeCloud path instead of the direct Alipay one.
     */
    private String is_bc = "";
    private String needCash;
    private String goldMallCurrencyUnit;
    private TextView goldmallstyle1_loading_tv;
    /**
     * Checkmark views of the current payment rows, so a click can reset all of them before marking
     * its own row.
     */
    private ArrayList<ImageView> payCheckmarks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up first; the bundle, module_data and api_data read below are used
        // only after this call.
        super.onCreate(savedInstanceState);
        // Loads BeeCloudUtil by name and calls initWechatPay; any exception, including the class
        // being absent, is swallowed, so the screen still opens without it.
        try {
            Class c = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
            Constructor constructor = c.getConstructor(Activity.class);
            Object object = constructor.newInstance(this);
            Method method = c.getMethod("initWechatPay");
            method.invoke(object);
        } catch (Exception e) {
        }
        // Registers for events before any address can be picked; onDestroy unregisters, and the
        // pair must stay matched.
        EventUtil.getInstance().register(this);
        setContentView(R.layout.activity_mod_gold_mall_style1_order);
        initView();
        actionBar.setTitle("确认订单");
        // The unit label is read before setOrderData, which appends it to every cost text.
        goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "积分");
        // The cast expects a SerializableMap under "orderMap"; any other value, or none, fails
        // here, since getMap is then called on it.
        SerializableMap orderMap = (SerializableMap) bundle.get("orderMap");
        orderDetailsMap = orderMap.getMap();
        needCash = orderDetailsMap.get("needCash");
        goodsname = orderDetailsMap.get("goodsname");
        pickupway = orderDetailsMap.get("pickupway");
        // An empty goodsprice counts as a zero cash price, so the order can be pure cost with no
        // cash part.
        if (!ModGoldMallUtil.isEmpty(orderDetailsMap.get("goodsprice"))) {
            goodsprice = Double.valueOf(orderDetailsMap.get("goodsprice"));
        } else {
            goodsprice = 0d;
        }
        if (!ModGoldMallUtil.isEmpty(orderDetailsMap.get("postpage"))) {
            postpage = Double.valueOf(orderDetailsMap.get("postpage"));
        } else {
            postpage = 0d;
        }
        goodscost = Integer.valueOf(orderDetailsMap.get("goodscost"));
        // Order matters: setOrderData reads goodsprice, postpage and goodscost parsed above and
        // computes the first totals, and submit only wires the button that sends them.
        setListener();
        setOrderData();
        submit();
    }

    // 点击提交订单按钮事件
    private void submit() {
        mGoldmallstyle1_order_submit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The button is disabled first so a second tap cannot create a second order; every
                // failure branch below enables it again.
                mGoldmallstyle1_order_submit.setEnabled(false);
                // Delivery orders (pickupway "1") need a shown address; the check reads the
                // address TextView, which is filled either from the map or from an address event.
                if ("1".equals(pickupway) && TextUtils.isEmpty(mGoldmallstyle1_order_member_addr.getText().toString())) {
                    CustomToast.showToast(mContext, Util.getString(R.string.exchangereceiveaddr), 0);
                    mGoldmallstyle1_order_submit.setEnabled(true);

                } else if (goodsNum == 0) {
                    CustomToast.showToast(mContext, Util.getString(R.string.exchangefailure), 0);
                    mGoldmallstyle1_order_submit.setEnabled(true);

                } else {
                    String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_create");
                    final HashMap<String, Object> orderDetailsHashMap = new HashMap<String, Object>();
                    // Pickup way "0" sends an empty contact; other ways send the map's contact_id,
                    // replaced by a newly chosen one.
                    if ("0".equals(pickupway)) {
                        orderDetailsHashMap.put("contact_id", "");
                    } else {
                        orderDetailsHashMap.put("contact_id", orderDetailsMap.get("contact_id"));
                        if (!TextUtils.isEmpty(contact_id)) {
                            orderDetailsHashMap.put("contact_id", contact_id);
                        }
                    }
                    // A chosen address id wins whatever the pickup way, because this put runs
                    // after both branches above.
                    if (!TextUtils.isEmpty(contact_id)) {
                        orderDetailsHashMap.put("contact_id", contact_id);
                    }
                    orderDetailsHashMap.put("id", orderDetailsMap.get("id"));
                    // num, totalCost and totalPrice come from the last recompute; e.g. price 19.9,
                    // quantity 2, postage 5.0 gives totalPrice 39.8 and orderTotalPrice 44.8.
                    orderDetailsHashMap.put("num", goodsNum);
                    orderDetailsHashMap.put("totalCost", totalCost);
                    orderDetailsHashMap.put("totalPrice", orderTotalPrice);
                    // Postage is sent as the raw string from the map, not as the parsed postpage
                    // value.
                    orderDetailsHashMap.put("postage", orderDetailsMap.get("postpage"));
                    // The loading text is shown before the request and later hidden by
                    // setLoadingHide or paySuccess.
                    Util.setText(goldmallstyle1_loading_tv, ResourceUtils.getString(R.string.goldmallstyle1_loading_tv));
                    Util.setVisibility(goldmallstyle1_loading_tv, View.VISIBLE);
                    ModGoldMallUtil.postDataNet(mContext, url, orderDetailsHashMap, new ModGoldMallUtil.GoldMallListener() {

                        @Override
                        public void success(String response) {
                            if (!ValidateHelper.isValidData(mContext, response)) {
                                mGoldmallstyle1_order_submit.setEnabled(true);
                                setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                            } else {
                                try {
                                    // Parses the response into GoldMallOrderBean; any exception
                                    // here, such as a parse error, takes the catch branch, which
                                    // re-enables the button.
                                    orderBean = JsonUtil.getJsonBean(response, GoldMallOrderBean.class);
                                    orderNumber = orderBean.getOrderNumber();
                                    if (!TextUtils.isEmpty(orderNumber)) {
                                        // A zero cash total means nothing to pay, so the order
                                        // counts as done and paySuccess runs at once.
                                        if (orderTotalPrice != 0) {
                                            if ("alipay".equals(pay_way)) {
                                                // For alipay, is_bc "1" selects BeeCloud channel 1;
                                                // any other non-empty or empty value uses the direct
                                                // Alipay call.
                                                if (!Util.isEmpty(is_bc) && "1".endsWith(is_bc)) {
                                                    bcAliPayorWinXinInvoke(1);
                                                } else {
                                                    aliPayInvoke();
                                                }
                                            } else if ("weixin".equals(pay_way)) {
                                                // WeChat payment is only reached through BeeCloud
                                                // channel 2; there is no direct path here.
                                                bcAliPayorWinXinInvoke(2);
                                            } else {
                                                // No known payment method, e.g. the list failed
                                                // to load: the unpaid order is cancelled.
                                                payCANCLE(-1);
                                                mGoldmallstyle1_order_submit.setEnabled(true);
                                                setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                                            }
                                        } else {
                                            paySuccess(1);
                                        }
                                    } else {
                                        mGoldmallstyle1_order_submit.setEnabled(true);
                                        setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mGoldmallstyle1_order_submit.setEnabled(true);
                                    setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                                }
                            }
                        }

                        @Override
                        public void error() {
                            mGoldmallstyle1_order_submit.setEnabled(true);
                            setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                        }
                    });

                }
            }
        });
    }

    /**
     * 获取可用的支付方式列表
     */
    private void getPayWay() {
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_Apiorder_payconfig_show");
        HashMap<String, Object> map = new HashMap<>();
        ModGoldMallUtil.postDataNet(mContext, url, map, new ModGoldMallUtil.GoldMallListener() {
            @Override
            public void success(String response) {
                // An invalid response or an empty list leaves pay_way empty, so a later cash order
                // starts no payment and is cancelled.
                if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                    showToast("获取支付平台失败");
                } else {
                    try {
                        // A parse failure is swallowed and leaves payListBean as it was (null on
                        // the first call), which the check below then reports as a failure.
                        payListBean = JSON.parseObject(response, new TypeReference<ArrayList<OrderPayBean>>() {
                        });
                    } catch (Exception e) {

                    }
                    if (payListBean == null || payListBean.size() == 0) {
                        showToast("获取支付平台失败");
                    } else {
                        setPayWay();
                    }
                }
            }
            @Override
            public void error() {

            }
        });

    }

    /**
     * Rebuilds the payment rows from payListBean, clearing the old views and checkmarks first so
     * repeated calls do not pile up rows or keep stale checkmarks.
     */
    private void setPayWay() {
        mGopay_paytype_layout.removeAllViews();
        payCheckmarks.clear();
        int j = payListBean.size();
        for (int i = 0; i < j; i++) {
            final OrderPayBean bean = payListBean.get(i);
            // Each row is inflated with a null parent, so its size comes from the LayoutParams
            // given to addView below.
            View payItem = LayoutInflater.from(mContext).inflate(R.layout.goldmall_gopay_pay_layout_item, null);
            RoundImageView gopay_paytype_image = payItem.findViewById(R.id.gopay_paytype_image);
            TextView gopay_paytype_name = payItem.findViewById(R.id.gopay_paytype_name);
            TextView gopay_paytype_brief = payItem.findViewById(R.id.gopay_paytype_brief);
            final ImageView gopay_paytype_checkmark = payItem.findViewById(R.id.gopay_paytype_checkmark);
            // Only "alipay" and "weixin" get an icon; other entries keep the layout's default
            // image.
            if ("alipay".equals(bean.getUniqueid())) {
                gopay_paytype_image.setImageResource(R.drawable.modgoldmall_payway_alipay);
            } else if ("weixin".equals(bean.getUniqueid())) {
                gopay_paytype_image.setImageResource(R.drawable.modgoldmall_payway_wechat);
            }
            gopay_paytype_name.setText(bean.getTitle());
            gopay_paytype_brief.setText(bean.getBrief());
            // The bean is kept as the row's tag so the click reads the entry of the row tapped,
            // not the loop variable.
            payItem.setTag(bean);
            payItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores that entry's uniqueid and IS_BC for submit, then clears every
                    // checkmark and sets only this row's, so exactly one row shows as chosen.
                    pay_way = ((OrderPayBean) v.getTag()).getUniqueid();
                    is_bc = ((OrderPayBean) v.getTag()).getIS_BC();
                    for (ImageView image : payCheckmarks) {
                        image.setImageResource(R.drawable.modgoldmall_payway_unselected);
                    }
                    gopay_paytype_checkmark.setImageResource(R.drawable.modgoldmall_payway);
                }
            });
            payCheckmarks.add(gopay_paytype_checkmark);
            // Each row is Variable.WIDTH wide and Util.toDip(64) high.
            mGopay_paytype_layout.addView(payItem, new LinearLayout.LayoutParams(Variable.WIDTH, Util.toDip(64)));
            // The first entry is preselected, so a cash order always has a payment way once the
            // list has loaded.
            if (i == 0) {
                pay_way = bean.getUniqueid();
                is_bc = bean.getIS_BC();
                gopay_paytype_checkmark.setImageResource(R.drawable.modgoldmall_payway);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 设置订单详情
    private void setOrderData() {
        // Pickup way "0" needs no delivery, so both the address row and the postage row are
        // hidden.
        if ("0".equals(pickupway)) {
            mGoldmallstyle1_order_member.setVisibility(View.GONE);
            mGoldmallstyle1_order_postpay.setVisibility(View.GONE);
        } else {
            mGoldmallstyle1_order_member.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_postpay.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_freight.setText("￥" + orderDetailsMap.get("postpage"));
            // With no receiver in the map, the address row is set to MATCH_PARENT by
            // Util.toDip(88) and shows only the "select address" prompt.
            if (TextUtils.isEmpty(orderDetailsMap.get("receiver"))) {
                ViewGroup.LayoutParams layoutParams = mGoldmallstyle1_order_member.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = Util.toDip(88);
                mGoldmallstyle1_order_member.setLayoutParams(layoutParams);
                mGoldmallstyle1_order_member_set.setVisibility(View.VISIBLE);
                mGoldmallstyle1_order_member_have.setVisibility(View.GONE);
                mGoldmallstyle1_order_member_set.setText(Util.getString(R.string.selectaddress));
            } else {
                mGoldmallstyle1_order_member_set.setVisibility(View.GONE);
                mGoldmallstyle1_order_member_have.setVisibility(View.VISIBLE);
                mGoldmallstyle1_order_member_name.setText(orderDetailsMap.get("receiver"));
                mGoldmallstyle1_order_member_phone.setText(orderDetailsMap.get("contact_number"));
                // Area and address are joined with no space here, while onEventMainThread joins
                // them with one.
                mGoldmallstyle1_order_member_addr.setText(orderDetailsMap.get("local_area") + orderDetailsMap.get("address"));
            }
        }

        ImageData imageData = new ImageData();
        imageData.setUrl(orderDetailsMap.get("goodspic"));

        // The goods image is a square at 19% of Variable.WIDTH, e.g. 1080 gives (int) 205.2 = 205
        // px per side.
        int width = (int) (0.19 * Variable.WIDTH);
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mGoldmallstyle1_order_goods_img.setLayoutParams(params);
        ModGoldMallUtil.loadImage(mContext, imageData, mGoldmallstyle1_order_goods_img, width, height, 0);
        mGoldmallstyle1_order_goods_name.setText(goodsname);

        // The unit price is hidden unless the map has a goodsprice, and its text ends in "+"
        // because the cost follows it.
        mGoldmallstyle1_order_goods_price.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(orderDetailsMap.get("goodsprice"))) {
            mGoldmallstyle1_order_goods_price.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_goods_price.setText("￥" + orderDetailsMap.get("goodsprice") + "+");
        }
        mGoldmallstyle1_order_goods_gold.setText(orderDetailsMap.get("goodscost") + goldMallCurrencyUnit);
        // BigDecimal built from Double.toString keeps the decimal digits, e.g. 0.1 × 3 gives 0.3,
        // where plain double math gives 0.30000000000000004.
        BigDecimal unitPrice = new BigDecimal(Double.toString(goodsprice));
        BigDecimal quantity = new BigDecimal(Double.toString(goodsNum));
        totalPrice = unitPrice.multiply(quantity).doubleValue();
        // Cost is an int product, e.g. 500 × 1 = 500 on first display.
        totalCost = goodscost * goodsNum;
        mGoldmallstyle1_order_goods_totalprice.setVisibility(View.GONE);
        mTv_totalprice_plus_sign.setVisibility(View.GONE);
        // The total price and its "+" sign are shown only when there is cash for the goods.
        if (totalPrice != 0) {
            mGoldmallstyle1_order_goods_totalprice.setVisibility(View.VISIBLE);
            mTv_totalprice_plus_sign.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_goods_totalprice.setText("￥" + totalPrice);
        }

        mGoldmallstyle1_order_goods_totalgold.setText(String.valueOf(totalCost) + goldMallCurrencyUnit);
        mGoldmallstyle1_order_detail_gold_sum.setText(String.valueOf(totalCost) + goldMallCurrencyUnit);
        // Postage is added as a plain double after the BigDecimal step.
        orderTotalPrice = totalPrice + postpage;
        mGoldmallstyle1_order_detail_price_sum_ll.setVisibility(View.GONE);
        mGodgoldmallstyle1payway.setVisibility(View.GONE);
        // The payment section and list fetch depend on this first total only; later quantity
        // changes update the shown sum but do not fetch the list again.
        if (orderTotalPrice != 0) {
            mGodgoldmallstyle1payway.setVisibility(View.VISIBLE);
            getPayWay();
            mGoldmallstyle1_order_detail_price_sum_ll.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_detail_price_sum.setText("￥" + orderTotalPrice);
        }
    }

    /**
     * Wires the address row and the +/- quantity buttons; the two quantity handlers run the same
     * recompute and differ only in the step and the floor of 1.
     */
    private void setListener() {
        mGoldmallstyle1_order_member.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a user token, login is started by a Handler message after a 1000 ms
                // delay, and the address screen opens only from the login success callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    Bundle bundle = new Bundle();
                                    // The detail_add_address flag is the same key
                                    // onEventMainThread matches, which is how the chosen address
                                    // returns to this screen.
                                    bundle.putBoolean("detail_add_address", true);
                                    Go2Util.startDetailActivity(mContext, sign, "ModGoldMallStyle1AddressManage", null, bundle);
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 1000);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("detail_add_address", true);
                    Go2Util.startDetailActivity(mContext, sign, "ModGoldMallStyle1AddressManage", null, bundle);
                }
            }
        });
        mGoldmallstyle1_order_goods_num_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quantity is read back from the TextView, then incremented and written out, so
                // the view stays the source of the count.
                goodsNum = Integer.valueOf(mGoldmallstyle1_order_goods_num.getText().toString());
                goodsNum++;
                mGoldmallstyle1_order_goods_num.setText(String.valueOf(goodsNum));

                BigDecimal unitPrice = new BigDecimal(Double.toString(goodsprice));
                BigDecimal quantity = new BigDecimal(Double.toString(goodsNum));
                // Same recompute as in setOrderData, e.g. price 19.9 and quantity 3 give 59.7 and,
                // with postage 5.0, an order total of 64.7.
                totalPrice = unitPrice.multiply(quantity).doubleValue();
                totalCost = goodscost * goodsNum;
                mGoldmallstyle1_order_goods_totalprice.setVisibility(View.GONE);
                mTv_totalprice_plus_sign.setVisibility(View.GONE);
                if (totalPrice != 0) {
                    mGoldmallstyle1_order_goods_totalprice.setVisibility(View.VISIBLE);
                    mTv_totalprice_plus_sign.setVisibility(View.VISIBLE);
                    mGoldmallstyle1_order_goods_totalprice.setText("￥" + String.valueOf(totalPrice));
                }
                // orderTotalPrice is updated here because submit sends it and uses it to choose
                // between paying and direct success.
                orderTotalPrice = totalPrice + postpage;
                mGoldmallstyle1_order_detail_price_sum_ll.setVisibility(View.GONE);
                if (orderTotalPrice != 0) {
                    mGoldmallstyle1_order_detail_price_sum_ll.setVisibility(View.VISIBLE);
                    mGoldmallstyle1_order_detail_price_sum.setText("￥" + String.valueOf(orderTotalPrice));
                }
                mGoldmallstyle1_order_goods_totalgold.setText(String.valueOf(totalCost) + goldMallCurrencyUnit);
                mGoldmallstyle1_order_detail_gold_sum.setText(String.valueOf(totalCost) + goldMallCurrencyUnit);
            }
        });

        mGoldmallstyle1_order_goods_subtract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goodsNum = Integer.valueOf(mGoldmallstyle1_order_goods_num.getText().toString());
                goodsNum--;
                // The count never drops below 1: from 1 it goes to 0 and is set back to 1, so the
                // totals stay those of one item.
                goodsNum = goodsNum >= 1 ? goodsNum : 1;
                mGoldmallstyle1_order_goods_num.setText(String.valueOf(goodsNum));

                BigDecimal unitPrice = new BigDecimal(Double.toString(goodsprice));
                BigDecimal quantity = new BigDecimal(Double.toString(goodsNum));
                totalPrice = unitPrice.multiply(quantity).doubleValue();
                totalCost = goodscost * goodsNum;
                mGoldmallstyle1_order_goods_totalprice.setVisibility(View.GONE);
                mTv_totalprice_plus_sign.setVisibility(View.GONE);
                if (totalPrice != 0) {
                    mGoldmallstyle1_order_goods_totalprice.setVisibility(View.VISIBLE);
                    mTv_totalprice_plus_sign.setVisibility(View.VISIBLE);
                    mGoldmallstyle1_order_goods_totalprice.setText("￥" + String.valueOf(totalPrice));
                }
                orderTotalPrice = totalPrice + postpage;
                mGoldmallstyle1_order_detail_price_sum_ll.setVisibility(View.GONE);
                if (orderTotalPrice != 0) {
                    mGoldmallstyle1_order_detail_price_sum_ll.setVisibility(View.VISIBLE);
                    mGoldmallstyle1_order_detail_price_sum.setText("￥" + String.valueOf(orderTotalPrice));
                }
                mGoldmallstyle1_order_goods_totalgold.setText(String.valueOf(totalCost) + goldMallCurrencyUnit);
                mGoldmallstyle1_order_detail_gold_sum.setText(String.valueOf(totalCost) + goldMallCurrencyUnit);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "detail_add_address")) {
            // The event object is cast to GoldMallAddressBean; a null object is ignored.
            GoldMallAddressBean bean = (GoldMallAddressBean) event.object;
            if (bean != null) {
                // contact_id is taken even when the address is empty, though the views change only
                // for a non-empty address.
                contact_id = bean.getId();
                String receiver = bean.getReceiver();
                String contact_number = bean.getContact_number();
                String address = bean.getAddress();
                String local_area = bean.getLocal_area();
                // The "have address" view replaces the prompt only when an address string is
                // present, which is what the submit check on the address TextView relies on.
                if (!TextUtils.isEmpty(address)) {
                    mGoldmallstyle1_order_member_set.setVisibility(View.GONE);
                    mGoldmallstyle1_order_member_have.setVisibility(View.VISIBLE);
                    mGoldmallstyle1_order_member_name.setText(receiver);
                    mGoldmallstyle1_order_member_phone.setText(contact_number);
                    mGoldmallstyle1_order_member_addr.setText(local_area + " " + address);
                }
            }
        }

    }

    /**
     * Binds every view field; it must run after setContentView and before setOrderData or
     * setListener touch these fields.
     */
    private void initView() {
        mGoldmallstyle1_order_member = findViewById(R.id.goldmallstyle1_order_member);
        mGoldmallstyle1_order_member_name = findViewById(R.id.goldmallstyle1_order_member_name);
        mGoldmallstyle1_order_member_phone = findViewById(R.id.goldmallstyle1_order_member_phone);
        mGoldmallstyle1_order_member_addr = findViewById(R.id.goldmallstyle1_order_member_addr);
        mGoldmallstyle1_order_goods_img = findViewById(R.id.goldmallstyle1_order_goods_img);
        mGoldmallstyle1_order_goods_name = findViewById(R.id.goldmallstyle1_order_goods_name);
        mGoldmallstyle1_order_goods_priceandgold = findViewById(R.id.goldmallstyle1_order_goods_priceandgold);
        mGoldmallstyle1_order_goods_price = findViewById(R.id.goldmallstyle1_order_goods_price);
        mGoldmallstyle1_order_goods_gold = findViewById(R.id.goldmallstyle1_order_goods_gold);
        mGoldmallstyle1_order_goods_num_add = findViewById(R.id.goldmallstyle1_order_goods_num_add);
        mGoldmallstyle1_order_goods_num = findViewById(R.id.goldmallstyle1_order_goods_num);
        mGoldmallstyle1_order_goods_subtract = findViewById(R.id.goldmallstyle1_order_goods_subtract);
        mGoldmallstyle1_order_goods_totalprice = findViewById(R.id.goldmallstyle1_order_goods_totalprice);
        mTv_totalprice_plus_sign = findViewById(R.id.tv_totalprice_plus_sign);
        mGoldmallstyle1_order_goods_totalgold = findViewById(R.id.goldmallstyle1_order_goods_totalgold);
        mGoldmallstyle1_order_postpay = findViewById(R.id.goldmallstyle1_order_postpay);
        mGoldmallstyle1_order_freight = findViewById(R.id.goldmallstyle1_order_freight);
        mGoldmallstyle1_order_detail_sum = findViewById(R.id.goldmallstyle1_order_detail_sum);
        mGoldmallstyle1_order_detail_price_sum_ll = findViewById(R.id.goldmallstyle1_order_detail_price_sum_ll);
        mGoldmallstyle1_order_detail_price_sum = findViewById(R.id.goldmallstyle1_order_detail_price_sum);
        mGoldmallstyle1_order_detail_gold_sum = findViewById(R.id.goldmallstyle1_order_detail_gold_sum);
        mGoldmallstyle1_order_submit = findViewById(R.id.goldmallstyle1_order_submit);
        mGoldmallstyle1_order_member_set = findViewById(R.id.goldmallstyle1_order_member_set);
        mGoldmallstyle1_order_member_have = findViewById(R.id.goldmallstyle1_order_member_have);

        mGodgoldmallstyle1payway = findViewById(R.id.modgoldmallstyle1payway);
        mGopay_paytype_layout = findViewById(R.id.gopay_paytype_layout);

        goldmallstyle1_loading_tv = findViewById(R.id.goldmallstyle1_loading_tv);
    }

    // 初始化支付宝
    protected void aliPayInvoke() {
        String callback = "";
        for (OrderPayBean payBean : payListBean) {
            if (TextUtils.equals("alipay", payBean.getUniqueid())) {
                callback = payBean.getNotify_url();
                break;
            }
        }

        // Values default to empty strings; if reading the first entry throws, e.g. on an empty
        // list, they stay empty and the call proceeds.
        String alititle = "";
        String alibrief = "";
        String aliprice = "";
        String alitrade_no = "";
        try {
            // Title and brief come from the first entry of the list, while the amount is the whole
            // order total including postage.
            alititle = payListBean.get(0).getTitle();
            alibrief = payListBean.get(0).getBrief();
            aliprice = String.valueOf(orderTotalPrice);
            alitrade_no = orderNumber;
        } catch (Exception e) {

        }

        try {
            Class c = Class.forName("com.zenbefen.android.factory.util.pay.AliPayUtil");
            Constructor constructor = c.getConstructor(Activity.class);
            Object object = constructor.newInstance(this);
            // The method is looked up by exact signature (five Strings and an OrderPayCallBack); a
            // change in AliPayUtil's signature lands in the catch below.
            Method method = c.getMethod("goAlipay", String.class, String.class, String.class, String.class, String.class, OrderPayCallBack.class);
            method.invoke(object, alititle, alibrief, aliprice, alitrade_no, callback, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    paySuccess(1);
                }

                @Override
                public void payFailListener() {
                    // A failed payment cancels the created order on the server and re-enables
                    // submit so the user can try again, which creates a new order.
                    payCANCLE(-1);
                    mGoldmallstyle1_order_submit.setEnabled(true);
                    setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                }

                @Override
                public void payCancleListener() {
                    payCANCLE(-1);
                    mGoldmallstyle1_order_submit.setEnabled(true);
                    // Cancel differs from fail only in the loading message shown.
                    setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_cancel));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the class or method cannot be loaded or the call throws, the order is cancelled
            // as on a failed payment.
            payCANCLE(-1);
            mGoldmallstyle1_order_submit.setEnabled(true);
            setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
        }
    }

    // 初始化beecloud
    protected void bcAliPayorWinXinInvoke(final int payChannel) {
        String alititle = "";
        String aliprice = "";
        String alitrade_no = "";
        try {
            // The title is the goods name here, not a payment-entry title as in aliPayInvoke.
            alititle = goodsname;
            aliprice = String.valueOf(orderTotalPrice);
            alitrade_no = orderNumber;
        } catch (Exception e) {

        }

        try {
            Class c = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
            Constructor constructor = c.getConstructor(Activity.class);
            Object object = constructor.newInstance(this);
            Method method;
            if (payChannel == 1) {
                method = c.getMethod("goAlipay", String.class, String.class, String.class, Map.class, OrderPayCallBack.class);
            } else {
                method = c.getMethod("goWeiXinPay", String.class, String.class, String.class, Map.class, OrderPayCallBack.class);
            }
            // The Map argument is passed as null, so no extra parameters go with the payment.
            method.invoke(object, alititle, aliprice, alitrade_no, null, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    paySuccess(1);
                }

                @Override
                public void payFailListener() {
                    payCANCLE(-1);
                    mGoldmallstyle1_order_submit.setEnabled(true);
                    setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
                }

                @Override
                public void payCancleListener() {
                    payCANCLE(-1);
                    mGoldmallstyle1_order_submit.setEnabled(true);
                    setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_cancel));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            payCANCLE(-1);
            mGoldmallstyle1_order_submit.setEnabled(true);
            setLoadingHide(Util.getString(R.string.goldmallstyle1_loading_fail));
        }
    }

    /**
     * Shows the given message on the loading text, then hides it after 500 ms on the handler from
     * Util.getHandler.
     */
    private void setLoadingHide(String text) {
        Util.setText(goldmallstyle1_loading_tv, text);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.setVisibility(goldmallstyle1_loading_tv, View.GONE);
            }
        }, 500);
    }


    /**
     * Posts the current orderNumber to the cancel endpoint; neither callback changes the screen,
     * so callers restore the button and loading text themselves.
     */
    private void payCANCLE(int orderPayCancle) {
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_Apiorder_pay_cancle");
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends whatever orderNumber holds, so it must be called only after the create response
        // has set it.
        map.put("order_number", orderNumber);

        ModGoldMallUtil.postDataNet(mContext, url, map, new ModGoldMallUtil.GoldMallListener() {
            @Override
            public void success(String response) {
                try {
                    // A response that is not a JSON object throws JSONException, which is only
                    // logged.
                    JSONObject obj = new JSONObject(response);
                    if (obj != null) {
                        JsonUtil.parseJsonBykey(obj, "ErrorCode").equals("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error() {

            }
        });

    }

    /**
     * Runs only when an order number exists: shows the success text, then after 500 ms hides it,
     * opens ModGoldMallStyle1OrderDetail with orderID and orderTotalPrice, and finishes this
     * screen.
     */
    protected void paySuccess(int requestCode) {
        if (!TextUtils.isEmpty(orderNumber)) {
            Util.setText(goldmallstyle1_loading_tv, ResourceUtils.getString(R.string.goldmallstyle1_loading_suc));
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.setVisibility(goldmallstyle1_loading_tv, View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderID", orderNumber);
                    // The total is passed as its string form, e.g. 44.8 becomes "44.8".
                    bundle.putString("orderTotalPrice", String.valueOf(orderTotalPrice));
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1OrderDetail", null), "", "", bundle);
                    mActivity.finish();
                }
            }, 500);
        }

    }

    @Override
    protected void onDestroy() {
        // Calls a freshly constructed BeeCloudUtil's destroy, not the instance made in onCreate;
        // any exception is swallowed, and unregister still runs after it.
        super.onDestroy();
        try {
            Class c = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
            Constructor constructor = c.getConstructor(Activity.class);
            Object object = constructor.newInstance(this);
            Method method = c.getMethod("destroy");
            method.invoke(object);
        } catch (Exception e) {
        }
        EventUtil.getInstance().unregister(this);
    }
}
