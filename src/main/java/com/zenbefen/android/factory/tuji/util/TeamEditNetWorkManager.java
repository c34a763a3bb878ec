/*
 * Wraps the editing screen's network calls and a few display helpers. The delete, title/abstract
 * update and content-detail methods each send one request through DataRequestUtil. On the response
 * they show a toast and pass the raw response to the TeamEditNetWorkInterfaces given to the
 * constructor, with a server error_code of "0" marking success. Static helpers turn millisecond
 * timestamp strings into calendar fields and weekday names, build the audit callback address, and
 * color a review-state label.
 */
package com.zenbefen.android.factory.tuji.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;
import com.zenbefen.android.factory.tuji.constant.EditConstants;
import com.zenbefen.android.factory.tuji.interfaces.TeamEditNetWorkInterfaces;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamEditNetWorkManager {
	private Context mContext;
	private TeamEditNetWorkInterfaces mTeamEditNetWorkInterfaces;

	public TeamEditNetWorkManager(Context mContext, TeamEditNetWorkInterfaces mTeamEditNetWorkInterfaces) {
		this.mContext = mContext;
		this.mTeamEditNetWorkInterfaces = mTeamEditNetWorkInterfaces;
	}

	/**
	 * Parses the string as epoch milliseconds in the default time zone; a non-numeric string makes
	 * Long.parseLong throw NumberFormatException, which every date helper below passes on to its
	 * caller.
	 */
	private static Calendar getCalendar(String inMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(inMillis));
		return calendar;
	}

	/**
	 * 通过时间戳解析出年份
	 *
	 * @param inMillis
	 * @return
	 */
	public int year(String inMillis) {
		return getCalendar(inMillis).get(Calendar.YEAR);
	}

	/**
	 * 通过时间戳解析出月份
	 *
	 * @param inMillis
	 * @return
	 */
	@SuppressLint("WrongConstant")
	public int month(String inMillis) {
		// 注意+1
		return getCalendar(inMillis).get(Calendar.MONTH) + 1;
	}

	/**
	 * 通过时间戳解析出日
	 *
	 * @param inMillis
	 * @return
	 */
	public int day(String inMillis) {
		return getCalendar(inMillis).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 通过时间戳解析出星期对应的int值
	 *
	 * @param inMillis
	 * @return
	 */
	public static int weekday(String inMillis) {
		// Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, which are the values
		// praseWeekdayName switches on.
		return getCalendar(inMillis).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 通过时间戳解析出星期中文
	 *
	 * @param inMillis
	 * @return
	 */
	public String weekdayName(String inMillis) {
		return praseWeekdayName(weekday(inMillis));
	}

	/**
	 * 通过int值转化对应的中文名称
	 *
	 * @param weekday
	 * @return
	 */
	public static String praseWeekdayName(int weekday) {
		// Sunday maps to Weekday_07 and Monday to Weekday_01, so the resources count from Monday;
		// any value outside 1 to 7 falls to default and returns null.
		String name = null;
		switch (weekday) {
			case Calendar.SUNDAY:
				name = Util.getString(R.string.Weekday_07);
				break;
			case Calendar.MONDAY:
				name = Util.getString(R.string.Weekday_01);
				break;
			case Calendar.TUESDAY:
				name = Util.getString(R.string.Weekday_02);
				break;
			case Calendar.WEDNESDAY:
				name = Util.getString(R.string.Weekday_03);
				break;
			case Calendar.THURSDAY:
				name = Util.getString(R.string.Weekday_04);
				break;
			case Calendar.FRIDAY:
				name = Util.getString(R.string.Weekday_05);
				break;
			case Calendar.SATURDAY:
				name = Util.getString(R.string.Weekday_06);
				break;
			default:
				break;
		}
		return name;
	}

	private static Drawable getDrawable(Context mContext, int color) {
		// Converts 4 dp to pixels and resolves the color resource before passing both to
		// ShapeUtil; setState uses this for each state's background.
		return ShapeUtil.getDrawable(Util.dip2px(4.0F), mContext.getResources().getColor(color));
	}

	/**
	 * Picks the toast prefix for a delete type: 0 gives draft_delete, 1 gives file_delete, and
	 * anything else gives the generic delete text.
	 */
	private String setDeleteState(int state) {
		String state_text = "";
		switch (state) {
			case 0:
				state_text = mContext.getString(R.string.draft_delete);
				break;
			case 1:
				state_text = mContext.getString(R.string.file_delete);
				break;
			default:
				state_text = mContext.getString(R.string.delete);
				break;
		}
		return state_text;
	}

	/**
	 * 撤销 回调链接
	 *
	 * @param rid         关联id
	 * @param workstruct 回调的状态
	 * @return
	 */
	public static String callBackUrl(String rid, String workstruct) {
		// The audit address leads, the rid goes in as a parameter, and the token constant is
		// appended last with no separator added here.
		return EditConstants.Shenghe_url + "?rid=" + rid + "&workcall_status=" + workstruct + EditConstants.token;
	}

	/**
	 * 删除 撤回动作
	 */
	public String toDeleteStringArray(BaseModuleBean moduleBean, String bundle_id, String module_id) {
		// A null bean yields an empty string instead of a JSON array.
		if (moduleBean == null) {
			return "";
		}
		String bundle_id_key = "bundle_id";
		String title_key = "title"; //标题
		String content_id_key = "content_fromid"; //作品id
		String main_column_id_key = "main_column"; //栏目id
		String relation_ids_key = "relation_id"; //关联id
		String struct_idKey = "struct_id"; //模块id
		String module_IDKey = "module_id";
		// The seven entries become one JSON object wrapped in a one-element array, for example
		// [{"bundle_id":…,"title":…,…}]; a HashMap gives no fixed key order.
		Map<String, String> map = new HashMap<String, String>();
		map.put(bundle_id_key, bundle_id);
		map.put(title_key, moduleBean.getTitle());
		map.put(content_id_key, moduleBean.getId());
		map.put(main_column_id_key, moduleBean.getMain_column_id());
		map.put(relation_ids_key, moduleBean.getRid());
		map.put(struct_idKey, moduleBean.getStruct_id());
		map.put(module_IDKey, module_id);
		JSONObject jsonObject = new JSONObject(map);
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		return jsonArray.toString();
	}

	private void ShowToast(String toastString) {
		CustomToast.showToast(mContext, toastString);
	}

	/**
	 * 获取删除作品状态
	 */
	public void ondDeleteState(BaseModuleBean moduleBean, String bundle_id, String module_id, final int Delete_type, String deleteUrl) {
		final String delete_Content = toDeleteStringArray(moduleBean, bundle_id, module_id);
		// The JSON text is URL-encoded, so characters of the title such as & or # stay in it.
		String url = deleteUrl + "&content=" + Uri.encode(delete_Content) + "&relation_ids=" + moduleBean.getRid();
		Log.i("TAG", "删除Url::" + url);
		final StringBuilder builder = new StringBuilder();
		// The prefix from setDeleteState goes into the builder now, and the success text is
		// appended only after a successful response; type 0, for example, shows the draft_delete
		// text followed by the success text.
		builder.append(setDeleteState(Delete_type));
		DataRequestUtil.getInstance(mContext).delete(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				LogUtil.e("delete successResponse : " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
					if (mTeamEditNetWorkInterfaces != null) {
						// Only error_code "0" reaches the listener; "299" and every other code
						// show the same edit_network_error_01 toast. A body that is not JSON is
						// only logged by the catch. No toast appears at all when no listener is
						// set.
						if (TextUtils.equals("0", error_code)) {
							ShowToast(builder.append(Util.getString(R.string.success)).toString());
							mTeamEditNetWorkInterfaces.onDeleteState(response);
						} else if (TextUtils.equals("299", error_code)) {
							ShowToast(Util.getString(R.string.edit_network_error_01));
						} else {
							ShowToast(Util.getString(R.string.edit_network_error_01));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				LogUtil.e("delete errorResponse >>> ondDeleteState : " + error);
				// A failed request shows edit_network_error_02 only when a listener is set, and
				// the listener itself is not told.
				if (mTeamEditNetWorkInterfaces != null) {
					ShowToast(Util.getString(R.string.edit_network_error_02));
				}
			}
		});
	}

	/**
	 * 当标题 简介 修改后 通知后台
	 *
	 * @param uploadUrl 地址
	 * @param param     参数
	 */
	public void onUpDateTitleAndAbstract(String uploadUrl, HashMap<String, Object> param) {
		// Sends param with a PUT through DataRequestUtil; an empty response body is ignored
		// entirely.
		DataRequestUtil.getInstance(mContext).put(uploadUrl, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				LogUtil.d("upload success result -> " + result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
						JsonUtil.parseJsonBykey(jsonObject, "error_message");
						Log.i("TAG", "CUO WU" + error_code);
						if (mTeamEditNetWorkInterfaces != null) {
							// The success toast and the listener call both need error_code "0";
							// any other code gets the edit_network_error_01 toast.
							if (TextUtils.equals("0", error_code)) {
								ShowToast(mContext.getString(R.string.update_success));
								mTeamEditNetWorkInterfaces.onUpdateTitleAndAbstractState(result);
							} else {
								ShowToast(mContext.getString(R.string.edit_network_error_01));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				Log.i("TAG", "CUO WU" + error);
				LogUtil.d("upload error result -> " + error);
				// Unlike the delete path, this failure toast appears whether or not a listener is
				// set.
				ShowToast(mContext.getString(R.string.edit_network_error_02));
			}
		}, param);
	}


	/**
	 * 获取文件的详细内容
	 *
	 * @param requestUrl
	 */
	public void getContentDetail(final String requestUrl) {
		// The raw result goes to getContentInfo without parsing; on failure, both the toast and
		// ErrorContentInfo need a listener to be set.
		DataRequestUtil.getInstance(mContext).request(requestUrl, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if (mTeamEditNetWorkInterfaces != null) {
					mTeamEditNetWorkInterfaces.getContentInfo(result);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (mTeamEditNetWorkInterfaces != null) {
					ShowToast(mContext.getString(R.string.edit_network_error_03));
					mTeamEditNetWorkInterfaces.ErrorContentInfo(error);
				}
			}
		});
	}


	/**
	 * 审稿状态更换
	 * @param mContext
	 * @param state_tv_tip
	 * @param state_tv
	 * @param state_str
	 * @param state_tip
     */
	public static void setState(Context mContext, TextView state_tv_tip, TextView state_tv, String state_str, String state_tip) {
		// Parses state_str, passing 1 as the fallback value to ConvertUtils.toInt.
		int state = ConvertUtils.toInt(state_str, 1);
		String stateTip;
		Drawable drawable;
		// Each case pairs a color with default text: -1 rejected, 2 returned, 0 pending, 1
		// submitted, 5 publishing, 6 failed. Any other number, for example 3, uses status_1 for
		// "has update". A non-empty state_tip replaces the default text in every case.
		switch (state) {
			case -1://驳回
				drawable = getDrawable(mContext, R.color.status_2);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_2) : state_tip;
				break;
			case 2://退回
				drawable = getDrawable(mContext, R.color.status_4);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_4) : state_tip;
				break;
			case 0://待审
				drawable = getDrawable(mContext, R.color.status_3);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_3) : state_tip;
				break;
			case 1://送审
				drawable = getDrawable(mContext, R.color.status_5);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_5) : state_tip;
				break;
			case 5://发布中
				drawable = getDrawable(mContext, R.color.status_6);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_6) : state_tip;
				break;
			case 6://失败
				drawable = getDrawable(mContext, R.color.status_7);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_7) : state_tip;
				break;
			default://有更新
				drawable = getDrawable(mContext, R.color.status_1);
				stateTip = TextUtils.isEmpty(state_tip) ? mContext.getResources().getString(R.string.text_status_1) : state_tip;
				break;
		}
		// The text goes on state_tv, while the colored background goes on the separate
		// state_tv_tip view.
		state_tv.setText(stateTip);
		state_tv_tip.setBackgroundDrawable(drawable);
	}
}
