/*
 * Lists the redemption codes of an order, one row per voucher, showing the code and whether it has
 * been received. appendData and clearData maintain voucherLists, which is the only source for
 * getCount and getView. Each bind restyles the row from the voucher's status.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoucherInfoBean;
import com.zenbefen.android.factory.modgoldmallstyle1.R;

import java.util.ArrayList;

public class ModGoldMallStyle1OrderDetailsListAdapter extends DataListAdapter{
	private Context mContext;
	/**
	 * Holds every voucher appended so far, in order; getCount reports its size.
	 */
	ArrayList<VoucherInfoBean> voucherLists = new ArrayList<VoucherInfoBean>();
	
	public ModGoldMallStyle1OrderDetailsListAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void appendData(ArrayList lists) {
		
		voucherLists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		// The adapter's own voucherLists is emptied along with the superclass's items.
		voucherLists.clear();
		super.clearData();
	}

	@Override
	public int getCount() {
		return voucherLists.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if(convertView == null){
			// Rows are inflated once and then reused through the ViewHolder stored in the view's
			// tag.
			convertView = View.inflate(mContext, R.layout.goldmallstyle1_order_detail_exchange_code_item, null);
			h = new ViewHolder();
			h.mGoldmallstyle1_order_detail_exchange_code_item_code = convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_code);
			h.mGoldmallstyle1_order_detail_exchange_code_item_get = convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_get);
			h.mGoldmallstyle1_order_detail_exchange_code_item_line = convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_line);
			h.mGoldmallstyle1_order_detail_exchange_code_item_tv = convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_tv);
			h.divide = convertView.findViewById(R.id.divide);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		VoucherInfoBean voucherInfoBean = voucherLists.get(position);
		h.mGoldmallstyle1_order_detail_exchange_code_item_code.setText(voucherInfoBean.getVoucher());
		// Status 1 marks a received voucher: the line view is shown, the label reads as received,
		// and all three texts use the voucherstatue colour. Any other status shows the
		// not-received label in the main colour. Both branches set every property, so recycled
		// rows carry nothing over.
		if(voucherInfoBean.getStatus() == 1){
			h.mGoldmallstyle1_order_detail_exchange_code_item_line.setVisibility(View.VISIBLE);
			h.mGoldmallstyle1_order_detail_exchange_code_item_get.setText(mContext.getResources().getString(R.string.mymall_isreceive));
			h.mGoldmallstyle1_order_detail_exchange_code_item_tv.setTextColor(mContext.getResources().getColor(R.color.voucherstatue));
			h.mGoldmallstyle1_order_detail_exchange_code_item_code.setTextColor(mContext.getResources().getColor(R.color.voucherstatue));
			h.mGoldmallstyle1_order_detail_exchange_code_item_get.setTextColor(mContext.getResources().getColor(R.color.voucherstatue));
		}else{
			h.mGoldmallstyle1_order_detail_exchange_code_item_line.setVisibility(View.GONE);
			h.mGoldmallstyle1_order_detail_exchange_code_item_get.setText(mContext.getResources().getString(R.string.mymall_isnoreceive));
			h.mGoldmallstyle1_order_detail_exchange_code_item_tv.setTextColor(mContext.getResources().getColor(R.color.order_detail_tv));
			h.mGoldmallstyle1_order_detail_exchange_code_item_code.setTextColor(mContext.getResources().getColor(R.color.order_detail_tv));
			h.mGoldmallstyle1_order_detail_exchange_code_item_get.setTextColor(mContext.getResources().getColor(R.color.goldmall_main_color));
		}
		
		// The divider is hidden only under the last row; with three vouchers, position 2 gives 2 +
		// 1 == 3.
		if(position + 1 == voucherLists.size()){
			h.divide.setVisibility(View.GONE);
		}else{
			h.divide.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder{
		private TextView mGoldmallstyle1_order_detail_exchange_code_item_code;
		private TextView mGoldmallstyle1_order_detail_exchange_code_item_get;
		private TextView mGoldmallstyle1_order_detail_exchange_code_item_line;
		private TextView mGoldmallstyle1_order_detail_exchange_code_item_tv;
		private View divide;
	}
}
