/*
 * Formats time strings for display and sends a delete request for a TujiEditBean. The year, month,
 * day and weekday helpers parse the string as epoch milliseconds into a Calendar in the device's
 * default time zone. weekdayName feeds the day-of-week number into praseWeekdayName. delete builds
 * a JSON payload with getDeleteArray, sends it through DataRequestUtil and reports the outcome
 * through RequestResultListener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditUtil {

	// ---------------------------------------------------------时间转换--------------------------------------------
	public static String getYearMonth(String time) {
		String dateTime = "";
		// Null or empty input returns an empty string without calling the formatter.
		if (!TextUtils.isEmpty(time)) {
			dateTime = DataConvertUtil.setFormatData(time, "yyyy年MM月");
		}
		return dateTime;
	}

	private static Calendar getCalendar(String time) {
		Calendar cal = Calendar.getInstance();
		// The text must be a whole number of milliseconds; null or non-numeric input throws
		// NumberFormatException.
		cal.setTimeInMillis(Long.parseLong(time));
		return cal;
	}

	public static int year(String time) {
		return getCalendar(time).get(Calendar.YEAR);
	}

	public static int month(String time) {
		// Calendar.MONTH counts from 0, so adding 1 turns January's 0 into 1.
		return getCalendar(time).get(Calendar.MONTH) + 1;
	}

	public static int day(String time) {
		return getCalendar(time).get(Calendar.DAY_OF_MONTH);
	}

	public static int weekday(String time) {
		// Values run from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
		return getCalendar(time).get(Calendar.DAY_OF_WEEK);
	}

	public static String weekdayName(String time) {
		return praseWeekdayName(weekday(time));
	}

	public static String praseWeekdayName(int weekday) {
		String weekdayName = null;
		switch (weekday) {
			case Calendar.SATURDAY:
				weekdayName = "星期六";
				break;
			case Calendar.SUNDAY:
				weekdayName = "星期日";
				break;
			case Calendar.MONDAY:
				weekdayName = "星期一";
				break;
			case Calendar.TUESDAY:
				weekdayName = "星期二";
				break;
			case Calendar.WEDNESDAY:
                weekdayName = "星期三";
				break;
			case Calendar.THURSDAY:
				weekdayName = "星期四";
				break;
			case Calendar.FRIDAY:
				weekdayName = "星期五";
				break;
		}
		// Any number outside 1 to 7 matches no case and returns null.
		return weekdayName;
	}

	public static void delete(final Map<String, String> api_data, final Context mContext, TujiEditBean bean, final RequestResultListener requestResultListener){

		String jsonArray = getDeleteArray(bean);
		// content and relation_ids are appended URL-encoded, and a null bean gives an empty
		// content.
		String url = ConfigureUtils.getUrl(api_data, "delete")
				+ "&content=" + Uri.encode(jsonArray)
				+ "&relation_ids=" + Uri.encode(bean.getRid());
		LogUtil.e("delete : " + url);
		DataRequestUtil.getInstance(mContext).delete(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String s) {
				LogUtil.e("delete successResponse : " + s);
				try {
					JSONObject object = new JSONObject(s);
					String status = JsonUtil.parseJsonBykey(object, "error_code");
					// Only an error_code of "0" reaches the listener; other codes show a toast and
					// the listener is not called, and a body that is not JSON triggers neither.
					if(TextUtils.equals("0", status)){
					if (requestResultListener != null) {
						requestResultListener.successResponse(s);
					}
				}else{
					CustomToast.showToast(mContext, "操作失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String s) {
				LogUtil.e("delete errorResponse : " + s);
				// A null listener is allowed in both callbacks.
				if (requestResultListener != null) {
					requestResultListener.errorResponse();
				}
			}
		});
	}

	/**
	 * 生成删除接口所需的json字符串
	 * @param bean
	 * @return
	 */
	private static String getDeleteArray(TujiEditBean bean){
		if(bean == null){
			return "";
		}
		Map<String, String> map = new HashMap<>();
		map.put("bundle_id", "tuji");
		map.put("module_id", "tuji");
		map.put("title", bean.getTitle());
		map.put("content_fromid", bean.getId());
		map.put("main_column", bean.getMain_column_id());
		map.put("relation_id", bean.getRid());
		// The payload is a one-element array holding this single object.
		JSONObject obj = new JSONObject(map);
		JSONArray array = new JSONArray();
		array.put(obj);
		return  array.toString();
	}


	/**
	 * Callbacks for delete: success receives the raw response body, error takes no arguments.
	 */
	public interface RequestResultListener {
		void successResponse(String json);
		void errorResponse();
	}
}
