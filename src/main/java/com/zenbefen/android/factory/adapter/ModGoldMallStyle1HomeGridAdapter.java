/*
 * Shows gold-mall goods in a two-column grid of square picture cards, each with a title, a cost in
 * the configured currency unit, and an optional price and struck-through market price. Tapping a
 * card opens the detail page for that item's id. The constructor reads the module config for sign
 * once, appendData fills lists, and getView binds each row from lists by position. The row count
 * comes only from a SetCountListener registered by the caller, so that listener must be set and
 * must not report more rows than lists holds.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class ModGoldMallStyle1HomeGridAdapter extends DataListAdapter{
	private Context mContext ;
	private ArrayList<GoodsInfoBean> lists = new ArrayList<GoodsInfoBean>();
	private Map<String,String> module_data;
	private int width;
	private int height;
	/**
	 * Last count returned by the listener. It stays 0 while no listener is registered, so the grid
	 * is empty until SetAdapterCountListener is called.
	 */
	private int sizes = 0 ;
	private String sign;
	private String goldMallCurrencyUnit;
	public ModGoldMallStyle1HomeGridAdapter(){}
		/** 获取Count的接口 **/
		SetCountListener mCount = null;
		
		/** 写一个接口--可以获取到总的数目 **/
		public static interface SetCountListener {
			public int setCount();
		}
		
		/** 回调--由使用方实现该方法 **/
		public void SetAdapterCountListener(SetCountListener count) {
			mCount = count;
		}
	
	public ModGoldMallStyle1HomeGridAdapter(Context mcontext, String sign){
		this.mContext = mcontext;
		this.sign = sign;
		// Card width is half of the screen width after subtracting 30dp of spacing. For example, a
		// 1080px screen where 30dp is 90px gives (1080 - 90) / 2 = 495px, and height is set equal
		// so the images are square.
		width = (Variable.WIDTH - Util.dip2px(30)) / 2;
		height = width;
		module_data = ConfigureUtils.getModuleData(sign);
		// Falls back to "积分" when the module config has no currency unit attribute.
		goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data,
				"attrs/goldMallCurrencyUnit", "积分");
	}
	
	@Override
	public void appendData(ArrayList lists) {
		// New items go after the existing ones; the row count still comes from the listener, not
		// from the size of this list.
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		lists.clear();
	}

	@Override
	public int getCount() {
		// 为参数赋值
		if(mCount != null) sizes = mCount.setCount();
		return sizes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.goldmall_home_gridview_item, null);
			h = new ViewHolder();
			h.goldmall_gridview_item = convertView.findViewById(R.id.goldmall_gridview_item);
			h.goldmall_gridview_item_goodsname = convertView.findViewById(R.id.goldmall_gridview_item_goodsname);
			h.goldmall_gridview_item_goodsgold_num = convertView.findViewById(R.id.goldmall_gridview_item_goodsgold_num);
			h.goldmall_gridview_item_goodsprice = convertView.findViewById(R.id.goldmall_gridview_item_goodsprice);
			h.goldmall_gridview_item_goods_price_ll = convertView.findViewById(R.id.goldmall_gridview_item_goods_price_ll);
			h.goldmall_gridview_item_goods_price = convertView.findViewById(R.id.goldmall_gridview_item_goods_price);
			h.goldmall_gridview_item_goodsgold_word = convertView.findViewById(R.id.goldmall_gridview_item_goodsgold_word);
			// The unit label is the same for every item, so it is set only when a row is first
			// inflated.
			h.goldmall_gridview_item_goodsgold_word.setText(goldMallCurrencyUnit);
			h.goldmall_gridview_item_iv = convertView.findViewById(R.id.goldmall_gridview_item_iv);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			h.goldmall_gridview_item_iv.setLayoutParams(params);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		
		final GoodsInfoBean gridBean = lists.get(position);

		// The image is requested at the same width and height that were given to the card's layout
		// params.
		ModGoldMallUtil.loadImage(mContext, gridBean.getIndexpic().getPicData(), h.goldmall_gridview_item_iv,width, height,0);

		h.goldmall_gridview_item_goodsname.setText(gridBean.getTitle());
		h.goldmall_gridview_item_goodsgold_num.setText(gridBean.getCost());
		// Both price views are hidden first because a recycled row may still show the previous
		// item's price; they reappear only when this item has a price.
		h.goldmall_gridview_item_goods_price_ll.setVisibility(View.GONE);
		h.goldmall_gridview_item_goodsprice.setVisibility(View.GONE);

		if(!ModGoldMallUtil.isEmpty(gridBean.getPrice())){
			h.goldmall_gridview_item_goods_price_ll.setVisibility(View.VISIBLE);
			h.goldmall_gridview_item_goodsprice.setVisibility(View.VISIBLE);
			h.goldmall_gridview_item_goods_price.setText(gridBean.getPrice());
		}

		// The market price goes into the view that the price check made visible, prefixed with ￥
		// and struck through. With no market price the text is cleared so a recycled row does not
		// keep the old value.
		if(!ModGoldMallUtil.isEmpty(gridBean.getMarket_price())){
			h.goldmall_gridview_item_goodsprice.setText("￥"+gridBean.getMarket_price());
			// The strike-through flag is added to the paint's other flags, such as anti-aliasing.
			h.goldmall_gridview_item_goodsprice.getPaint().setFlags(h.goldmall_gridview_item_goodsprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			h.goldmall_gridview_item_goodsprice.setText("");
		}
		
		// A new listener is attached on each bind so the click uses this row's bean, passing its
		// id to the ModGoldMallStyle1Detail page under this module's sign.
		h.goldmall_gridview_item.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", gridBean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign,"ModGoldMallStyle1Detail",null), "", "", bundle);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		private LinearLayout goldmall_gridview_item;
		private RoundImageView goldmall_gridview_item_iv;
		private TextView goldmall_gridview_item_goodsname;
		private TextView goldmall_gridview_item_goodsgold_num;
		private TextView goldmall_gridview_item_goodsgold_word;
		private LinearLayout goldmall_gridview_item_goods_price_ll;
		private TextView goldmall_gridview_item_goods_price;
		private TextView goldmall_gridview_item_goodsprice;
		
	}
}
