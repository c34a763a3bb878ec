package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * Parses the ShakeRadiovisor answers.
 */
public class ShakeRadiovisorJsonUtil {

    /**
     * The records of a my_win_record answer, a JSON array; null when it is none.
     */
    public static ArrayList<ShakeRadiovisorBean> getRecordList(String json) {
        return JsonUtil.getJsonList(json, ShakeRadiovisorBean.class);
    }
}
