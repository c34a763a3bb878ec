/*
 * Lists the user's gold-mall delivery addresses with receiver, phone, and area plus street, and
 * marks the default one. Each row has three actions. Setting the default and deleting both send a
 * request built from api_data with the address id, and they change lists only after the response's
 * ErrorCode is "0". Editing opens the ModGoldMallStyle1NewAddress page with the address fields in
 * a Bundle. The row position and address id are captured when the row is bound and used later by
 * the callbacks.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGoldMallStyle1ManageAddressAdapter extends DataListAdapter{
	private ArrayList<GoldMallAddressBean> lists = new ArrayList<GoldMallAddressBean>();
	private Context mContext ;
	private Map<String,String> api_data;
	protected String sign;
	/**
	 * List view hosting this adapter; its showData(true) is called when the server reports a
	 * failure.
	 */
	private ListViewLayout mGoldmall_manage_address_listview;
	
	public ModGoldMallStyle1ManageAddressAdapter(Context mcontext,ListViewLayout mGoldmall_manage_address_listview,String sign,Map<String,String> api_data){
		this.mContext = mcontext;
		this.mGoldmall_manage_address_listview = mGoldmall_manage_address_listview;
		this.sign = sign;
		this.api_data = api_data;
	}
	
	@Override
	public void appendData(ArrayList lists) {
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.goldmall_manage_address_listview_item, null);
			h = new ViewHolder();
			h.mGoldmall_manage_address_item_username = convertView.findViewById(R.id.goldmall_manage_address_item_username);
			h.mGoldmall_manage_address_item_userphone = convertView.findViewById(R.id.goldmall_manage_address_item_userphone);
			h.mGoldmall_manage_address_item_address = convertView.findViewById(R.id.goldmall_manage_address_item_address);
			
			h.mGoldmall_manage_address_edit_default = convertView.findViewById(R.id.goldmall_manage_address_edit_default);
			h.mGoldmall_manage_address_default = convertView.findViewById(R.id.goldmall_manage_address_default);
			h.mGoldmall_manage_address_set_default = convertView.findViewById(R.id.goldmall_manage_address_set_default);
			h.mGoldmall_manage_address_delete = convertView.findViewById(R.id.goldmall_manage_address_delete);
			h.mGoldmall_manage_address_edit = convertView.findViewById(R.id.goldmall_manage_address_edit);

			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		final GoldMallAddressBean goldMallAddressBean = lists.get(position);
		
		h.mGoldmall_manage_address_item_username.setText(goldMallAddressBean.getReceiver());
		h.mGoldmall_manage_address_item_userphone.setText(goldMallAddressBean.getContact_number());
		h.mGoldmall_manage_address_item_address.setText(goldMallAddressBean.getLocal_area()+" "+goldMallAddressBean.getAddress());
		// Only the exact string "1" counts as default; any other value, including null, shows the
		// set-default control instead.
		if("1".equals(goldMallAddressBean.getIs_default())){
			h.mGoldmall_manage_address_default.setVisibility(View.VISIBLE);
			h.mGoldmall_manage_address_set_default.setVisibility(View.GONE);
		}else{
			h.mGoldmall_manage_address_set_default.setVisibility(View.VISIBLE);
			h.mGoldmall_manage_address_default.setVisibility(View.GONE);
		}
		final String addressId = goldMallAddressBean.getId();

		h.mGoldmall_manage_address_edit_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The endpoint is looked up by key in api_data and the id is appended as "&id=",
				// which assumes the configured URL already carries a query string.
				String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_setDefault");
					url = url+"&id="+addressId;
					ModGoldMallUtil.getDataFromNet(mContext, url, new ModGoldMallUtil.GoldMallListener() {
						
						@Override
						public void success(String json) {
							try {
								JSONObject jsonObj = new JSONObject(json);
								if(jsonObj!=null){
									// Any ErrorCode other than "0" is treated as failure, and the
									// list is left unchanged.
									if(!JsonUtil.parseJsonBykey(jsonObj, "ErrorCode").equals("0")){
										mGoldmall_manage_address_listview.showData(true);
										CustomToast.showToast(mContext,"设置失败", 0);
									}else{
										CustomToast.showToast(mContext,"设置成功", 0);
										
										// Exactly one address ends up flagged as default: the one
										// at the position captured when this row was bound.
										for(int i = 0;i<lists.size();i++){
											if (i==position) {
												lists.get(i).setIs_default("1");
											}else{
												lists.get(i).setIs_default("0");
											}
										}
										// Moves the new default to the top. Adding it at index 0
										// shifts the original entry to position+1, which is then
										// removed; for [A, B, C] with position 2 this gives [C, A,
										// B, C] and then [C, A, B].
										lists.add(0, lists.get(position));
										lists.remove(position+1);
										notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								// A response that is not valid JSON is only logged, and the user
								// sees no toast.
								e.printStackTrace();
							}
						}

						@Override
						public void error() {
							CustomToast.showToast(mContext,"设置失败", 0);
						}
					});
			}
		});
		
		h.mGoldmall_manage_address_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The edit page receives the address fields under these keys; note that the id
				// goes under "addressID", not "id".
				bundle.putString("addressID", goldMallAddressBean.getId());/*地址id*/
				bundle.putString("receiver", goldMallAddressBean.getReceiver());/*收货人*/
				bundle.putString("contact_number", goldMallAddressBean.getContact_number());/*收货人电话*/
				bundle.putString("local_area", goldMallAddressBean.getLocal_area());/*地区本地化*/
				bundle.putString("address", goldMallAddressBean.getAddress());/*收货人地址*/
				bundle.putString("is_default", goldMallAddressBean.getIs_default());/*是否默认*/
				Go2Util.goTo(mContext, Go2Util.join(sign,"ModGoldMallStyle1NewAddress",null), "", "", bundle);
			}
		});
		
		h.mGoldmall_manage_address_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same request pattern as setting the default, with a different api_data key.
				String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_delete");
						url = url+"&id="+addressId;
						
				ModGoldMallUtil.getDataFromNet(mContext, url, new ModGoldMallUtil.GoldMallListener() {
							
					@Override
					public void success(String json) {
						try {
							JSONObject jsonObj = new JSONObject(json);
							if(jsonObj!=null){
								if(!JsonUtil.parseJsonBykey(jsonObj, "ErrorCode").equals("0")){
									mGoldmall_manage_address_listview.showData(true);
									CustomToast.showToast(mContext,"删除失败", 0);
								}else{
									CustomToast.showToast(mContext,"删除成功", 0);
									// Removes by the position captured at bind time, so it relies
									// on the list not having been reordered since this row was
									// drawn.
									lists.remove(position);
									notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
							
					@Override
					public void error() {
						CustomToast.showToast(mContext,"删除失败", 0);
					}
				});
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		private TextView mGoldmall_manage_address_item_username;
		private TextView mGoldmall_manage_address_item_userphone;
		private TextView mGoldmall_manage_address_item_address;
		
		private RelativeLayout mGoldmall_manage_address_edit_default;
		private LinearLayout mGoldmall_manage_address_default;
		private LinearLayout mGoldmall_manage_address_set_default;
		private RelativeLayout mGoldmall_manage_address_delete;
		private LinearLayout mGoldmall_manage_address_edit;
	}
}
