/*
 * Loads one gold-mall order by its number and shows the goods, amounts, delivery or pickup
 * details, the exchange QR code and the voucher codes. onCreate reads orderID from the inherited
 * bundle and the currency unit from module config, defaulting to "积分". initView sizes the QR view,
 * then getDataFromNet posts orderNumber to the order-detail endpoint. While loading, the request
 * layout is shown and the content hidden. Valid data is parsed into GoldMallOrderDetailsBean,
 * which setOrderData and initListView then read; invalid data or a network error shows the failure
 * layout. The voucher list gets a fixed height of one 44-unit row per code with pull refresh and
 * pull load off, so onLoadMore has nothing to do.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1OrderDetailsListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallOrderDetailsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;

/**
 * Implements DataLoadListener only so it can be registered with the voucher list through
 * setListLoadCall.
 */
public class ModGoldMallStyle1OrderDetailActivity extends BaseSimpleActivity implements DataLoadListener {
    private LinearLayout mActivity_mod_gold_mall_style1_order_detail;
    private ImageView mGoldmallstyle1_order_detail_qr;
    private LinearLayout mGoldmallstyle1_order_detail_goods_detail;
    private RoundImageView mGoldmallstyle1_order_detail_goods_img;
    private TextView mGoldmallstyle1_order_detail_goods_name;
    private TextView mGoldmallstyle1_order_detail_goods_gold;
    private TextView mGoldmallstyle1_order_detail_goods_price;
    private TextView mGoldmallstyle1_order_detail_order_number;
    private TextView mGoldmallstyle1_order_type;
    private TextView mGoldmallstyle1_order_detail_username;
    private TextView mGoldmallstyle1_order_detail_userphone;
    private LinearLayout mGoldmallstyle1_order_contact;
    private TextView mGoldmallstyle1_order_detail_addr;
    private TextView mGoldmallstyle1_order_detail_exchange_num;
    private TextView mGoldmallstyle1_order_detail_exchange_totalgold;
    private TextView mGoldmallstyle1_order_detail_exchange_totalprice;
    private LinearLayout mGoldmallstyle1_order_detail_exchange_code_ll;
    private ListViewLayout mGoldmallstyle1_order_detail_exchange_code;
    private String orderID;
    /**
     * Null until the first valid reply; setOrderData, initListView and the goods click handler all
     * read it.
     */
    private GoldMallOrderDetailsBean jsonOrderDetailsBean;
    private ModGoldMallStyle1OrderDetailsListAdapter mModGoldMallStyle1OrderDetailsListAdapter;
    /**
     * qrHeight and qrWidth are set once in initView and reused when loading the QR image, so the
     * image is requested at the view's own size.
     */
    private int qrHeight;
    private int qrWidth;
    /**
     * Appended after every cost figure, e.g. "￥100积分".
     */
    private String goldMallCurrencyUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_order_detail);
        initBaseViews();
        orderID = bundle.getString("orderID");
        goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "积分");
        // Runs before the request because getDataFromNet hides the content layout found here, and
        // the QR size must be known before the reply arrives.
        initView();
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Shows the loading layout and hides the content until the reply decides which of content
        // or failure appears.
        mRequestLayout.setVisibility(View.VISIBLE);
        mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.GONE);
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_detail");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderNumber", orderID);
        ModGoldMallUtil.postDataNet(this, url, params, new ModGoldMallUtil.GoldMallListener() {
            @Override
            public void success(String response) {
                mRequestLayout.setVisibility(View.GONE);
                // ValidateHelper.isValidData judges the reply; anything it rejects shows the
                // failure layout instead of the content.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.GONE);
                } else {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.VISIBLE);
                    // Parsed before setOrderData and initListView, since both read the bean and
                    // would find it null otherwise.
                    jsonOrderDetailsBean = JsonUtil.getJsonBean(response, GoldMallOrderDetailsBean.class);
                    setOrderData();
                    initListView();
                }
            }

            @Override
            public void error() {
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
                mRequestLayout.setVisibility(View.GONE);
                mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.GONE);
                CustomToast.showToast(mContext, Util.getString(R.string.netfailure), 0);
            }
        });
    }

    private void setOrderData() {
        mGoldmallstyle1_order_detail_goods_name.setText(jsonOrderDetailsBean.getGoodsInfo().getTitle());
        // Cost "100" with the default unit shows "￥100积分".
        mGoldmallstyle1_order_detail_goods_gold.setText("￥" + jsonOrderDetailsBean.getGoodsInfo().getCost() + goldMallCurrencyUnit);
        // The cash part stays hidden unless the goods price is non-empty; price "5" shows "+5元".
        mGoldmallstyle1_order_detail_goods_price.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(jsonOrderDetailsBean.getGoodsInfo().getPrice())) {
            mGoldmallstyle1_order_detail_goods_price.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_detail_goods_price.setText("+" + jsonOrderDetailsBean.getGoodsInfo().getPrice() + "元");
        }
        mGoldmallstyle1_order_detail_order_number.setText(jsonOrderDetailsBean.getOrderNumber());
        // A value of 1 shows a delivery order with receiver, phone and address. Any other value
        // shows self-pickup: "自提" goes in the name slot, the address line shows the pickup address
        // or "暂无", and the phone text is left untouched.
        if (jsonOrderDetailsBean.getIsShowContact() == 1) {
            mGoldmallstyle1_order_type.setText("收货人：");
            mGoldmallstyle1_order_detail_username.setText(jsonOrderDetailsBean.getContact().getReceiver());
            mGoldmallstyle1_order_detail_userphone.setText(jsonOrderDetailsBean.getContact().getContactNumber());
            mGoldmallstyle1_order_detail_addr.setText("收货地址： " + jsonOrderDetailsBean.getContact().getAddress());
        } else {
            mGoldmallstyle1_order_type.setText("收货方式：");
            mGoldmallstyle1_order_detail_username.setText("自提");
            if (!ModGoldMallUtil.isEmpty(jsonOrderDetailsBean.getGoodsInfo().getPick_address())) {
                mGoldmallstyle1_order_detail_addr.setText("自提地址： " + jsonOrderDetailsBean.getGoodsInfo().getPick_address());
            } else {
                mGoldmallstyle1_order_detail_addr.setText("自提地址： " + "暂无");
            }
        }
        mGoldmallstyle1_order_detail_exchange_num.setText(String.valueOf(jsonOrderDetailsBean.getGoodsNum()));
        mGoldmallstyle1_order_detail_exchange_totalgold.setText("￥" + String.valueOf(jsonOrderDetailsBean.getTotalCost()) + goldMallCurrencyUnit);
        // Only the text is set here and visibility is left as the layout has it, unlike the goods
        // price above.
        if (!ModGoldMallUtil.isEmpty(jsonOrderDetailsBean.getTotalPrice())) {
            mGoldmallstyle1_order_detail_exchange_totalprice.setText("+" + jsonOrderDetailsBean.getTotalPrice() + "元");
        }
        // The goods image is a square of 19% of the screen width; 1080 px gives 205 px.
        int width = (int) (Variable.WIDTH * 0.190);
        int height = width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mGoldmallstyle1_order_detail_goods_img.setLayoutParams(params);
        // Whether to load is checked on getPicDir, but the image itself is taken from getPicData.
        if (!TextUtils.isEmpty(jsonOrderDetailsBean.getGoodsInfo().getIndexpic().getPicDir()))
            ModGoldMallUtil.loadImage(mContext, jsonOrderDetailsBean.getGoodsInfo().getIndexpic().getPicData(), mGoldmallstyle1_order_detail_goods_img, width, height, 0);
        // The QR code is loaded at the size set in initView, and only when its picDir is
        // non-empty.
        if (!TextUtils.isEmpty(jsonOrderDetailsBean.getExchangeQRCode().getPicDir())) {
            ModGoldMallUtil.loadImage(mContext, jsonOrderDetailsBean.getExchangeQRCode().getPicData(), mGoldmallstyle1_order_detail_qr, qrWidth, qrHeight, 0);
        }
        mGoldmallstyle1_order_detail_goods_detail.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // Opens the goods detail page with the goods id under the bundle key "id".
                bundle.putString("id", jsonOrderDetailsBean.getGoodsInfo().getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
            }
        });
    }

    /**
     * Sets the list height to Util.toDip(44) times the adapter count, so three codes give three
     * times that value. It needs the adapter already set, so it is called only after initListView
     * creates and fills it.
     */
    public void setListViewHeight() {
        int num = mModGoldMallStyle1OrderDetailsListAdapter.getCount();
        ViewGroup.LayoutParams layoutParams = mGoldmallstyle1_order_detail_exchange_code.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height =  Util.toDip(44)*num;
        mGoldmallstyle1_order_detail_exchange_code.setLayoutParams(layoutParams);
    }

    private void initListView() {
        // The listener is registered even when there are no vouchers, though onLoadMore does
        // nothing.
        mGoldmallstyle1_order_detail_exchange_code.setListLoadCall(this);
        // Hidden by default and shown only when the order has voucher info.
        mGoldmallstyle1_order_detail_exchange_code_ll.setVisibility(View.GONE);
        if (jsonOrderDetailsBean.getVoucherInfo() != null) {
            mGoldmallstyle1_order_detail_exchange_code_ll.setVisibility(View.VISIBLE);
            mModGoldMallStyle1OrderDetailsListAdapter = new ModGoldMallStyle1OrderDetailsListAdapter(mContext);
            mGoldmallstyle1_order_detail_exchange_code.setAdapter(mModGoldMallStyle1OrderDetailsListAdapter);
            mModGoldMallStyle1OrderDetailsListAdapter.appendData(jsonOrderDetailsBean.getVoucherInfo());
            // Called after appendData so that getCount already includes the new codes.
            setListViewHeight();
            mGoldmallstyle1_order_detail_exchange_code.showData(true);
            // Pull refresh and load are turned off, so the list works as a fixed block inside the
            // page.
            mGoldmallstyle1_order_detail_exchange_code.setPullRefreshEnable(false);
            mGoldmallstyle1_order_detail_exchange_code.setPullLoadEnable(false);
        }
    }

    private void initView() {
        mActivity_mod_gold_mall_style1_order_detail = findViewById(R.id.activity_mod_gold_mall_style1_order_detail);
        mGoldmallstyle1_order_detail_goods_detail = findViewById(R.id.goldmallstyle1_order_detail_goods_detail);
        mGoldmallstyle1_order_detail_goods_img = findViewById(R.id.goldmallstyle1_order_detail_goods_img);
        mGoldmallstyle1_order_detail_goods_name = findViewById(R.id.goldmallstyle1_order_detail_goods_name);
        mGoldmallstyle1_order_detail_goods_gold = findViewById(R.id.goldmallstyle1_order_detail_goods_gold);
        mGoldmallstyle1_order_detail_goods_price = findViewById(R.id.goldmallstyle1_order_detail_goods_price);
        mGoldmallstyle1_order_detail_order_number = findViewById(R.id.goldmallstyle1_order_detail_order_number);
        mGoldmallstyle1_order_type = findViewById(R.id.goldmallstyle1_order_type);
        mGoldmallstyle1_order_detail_username = findViewById(R.id.goldmallstyle1_order_detail_username);
        mGoldmallstyle1_order_detail_userphone = findViewById(R.id.goldmallstyle1_order_detail_userphone);
        mGoldmallstyle1_order_contact = findViewById(R.id.goldmallstyle1_order_contact);
        mGoldmallstyle1_order_detail_addr = findViewById(R.id.goldmallstyle1_order_detail_addr);
        mGoldmallstyle1_order_detail_exchange_num = findViewById(R.id.goldmallstyle1_order_detail_exchange_num);
        mGoldmallstyle1_order_detail_exchange_totalgold = findViewById(R.id.goldmallstyle1_order_detail_exchange_totalgold);
        mGoldmallstyle1_order_detail_exchange_totalprice = findViewById(R.id.goldmallstyle1_order_detail_exchange_totalprice);
        mGoldmallstyle1_order_detail_exchange_code_ll = findViewById(R.id.goldmallstyle1_order_detail_exchange_code_ll);
        mGoldmallstyle1_order_detail_exchange_code = findViewById(R.id.goldmallstyle1_order_detail_exchange_code);
        mGoldmallstyle1_order_detail_qr = findViewById(R.id.goldmallstyle1_order_detail_qr);
        // QR is square at 32% of the screen width, e.g. 1080 px gives 345 px, and is centred in
        // its parent.
        qrWidth = (int) (Variable.WIDTH * 0.320);
        qrHeight = qrWidth;
        RelativeLayout.LayoutParams qrparams = new RelativeLayout.LayoutParams(qrWidth, qrHeight);
        qrparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mGoldmallstyle1_order_detail_qr.setLayoutParams(qrparams);
        // The title is set here in initView, before any data arrives.
        actionBar.setTitle("订单详情");
    }

    /**
     * Left empty because pull loading is turned off in initListView and the whole list comes with
     * the order reply.
     */
    @Override
    public void onLoadMore(DataListView xListView, boolean isRefresh) {
    }
}
