package com.zenbefen.android.factory.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 信息5 路由工具类
 */
public class ModInfo5Util {

    /**
     * Returns null for a null bundle or when no fragment class could be loaded.
     */
    public static Fragment getFragment(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String sign = bundle.getString("sign");
        Fragment fragment = null;
        boolean isdone = false; //标识是否已按外链处理
        if (!Util.isEmpty(sign)
                && (sign.startsWith("http://")
                || sign.startsWith("https://"))) {  //跳转到外链页
            isdone = true;
            try {
                // One fixed host gets OutLinkFragment and every other host
                // X5BridgeOutLInkFragment. A malformed URL leaves fragment null, and isdone keeps
                // the module route from running, so null is returned.
                URL url = new URL(sign);
                if (url.getHost().equals("kdt.im")) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "X5BridgeOutLInkFragment");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // These keys are written even when no fragment was created, since the bundle is
            // modified in place.
            bundle.putString("outLink", sign);
            bundle.putString("HIDE_ACTIONBAR", "1");
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }

        if (!isdone) {
            try {
                Map<String, String> data = ConfigureUtils.getModuleData(sign);
                String module_id = ConfigureUtils.getMultiValue(data, "module_id", "");
                String module_ui = ConfigureUtils.getMultiValue(data, "native_ui", "");

                // A native_ui in the bundle overrides the configured module, and module_id is
                // taken from the bundle along with it.
                if (!TextUtils.isEmpty(bundle.getString("native_ui"))) {
                    module_id = bundle.getString("module_id");
                    module_ui = bundle.getString("native_ui");
                }
                // getInt gives 0 for a missing key. Inside a list container, styles 1, 8, 10, 11
                // and 12 switch to their Sub variant, e.g. ModMixListStyle8 becomes
                // ModMixListStyle8Sub, and the class name becomes GENERAL_PACKAGE_NAME +
                // "ModMixListStyle8SubFragment".
                if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle1", module_ui)) {
                    module_ui = "ModMixListStyle1Sub";
                }
                if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle8", module_ui)) {
                    module_ui = "ModMixListStyle8Sub";
                }
                if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle10", module_ui)) {
                    module_ui = "ModMixListStyle10Sub";
                }
                if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle12", module_ui)) {
                    module_ui = "ModMixListStyle12Sub";
                }
                if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle11", module_ui)) {
                    module_ui = "ModMixListStyle11Sub";
                }

                String module_sign = ConfigureUtils.getMultiValue(data, "uniqueid", "");
                String class_name = Variable.GENERAL_PACKAGE_NAME + module_ui + "Fragment";
                // A config entry keyed by the module id with value "0" selects MoreFragment ahead
                // of every native_ui choice.
                if (data != null && "0".equals(data.get(module_id))) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "MoreFragment");
                } else if ("shopUserList".equals(module_ui)) {//商城会员中心
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//未登陆跳转到登录
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "LoginFragment");
                    } else {//已经登录，跳转到ucenter
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "UCenterFragment");
                    }
                } else if ("hospital_list".equals(module_ui)) {//区分 医院详情 还是 医院列表
                    // Value "0" picks the list fragment and anything else the detail fragment; a
                    // missing key throws here, and the catch below leaves fragment null so the
                    // slash fallback runs.
                    if ((data.get("attrs/showOrderFunctions")).equals("0")) {//在线预约 直接进入医院列表
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalListFragment");
                    } else {//医院详情
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalFragment");
                    }
                } else {
                    fragment = ReflectUtil.getFragment(class_name);
                }
                // Replaces the incoming sign with the module's uniqueid, so the fragment's
                // arguments carry the configured id.
                bundle.putString("sign", module_sign);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.getMessage());
            }

            // Fallback for signs with a slash, e.g. "news/ModNewsStyle2" loads
            // GENERAL_PACKAGE_NAME + "ModNewsStyle2Fragment" and stores "news" as the sign.
            if (fragment == null && sign != null && sign.contains("/")) {
                String[] array = sign.split("/");
                if (array != null && array.length > 1) {
                    String classname = Variable.GENERAL_PACKAGE_NAME + array[1] + "Fragment";
                    fragment = ReflectUtil.getFragment(classname);
                    bundle.putString("sign", array[0]);
                }
            }
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }
}
