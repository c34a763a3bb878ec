package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Opens the app's screens by link. A link is "sign/Name" with optional "?key=value&..." params: Name
 * opens com.zenbefen.android.factory.NameActivity, an empty Name the module home of sign. The screen
 * gets a bundle under the extra "extra" that holds "sign" and each param as a String.
 */
public class Go2Util {

    /**
     * Example: join("news", "Detail", {id: "5"}) gives "news/Detail?id=5". The path is taken as it
     * is, and param values are encoded.
     */
    public static String join(String sign, String name, Map<String, String> params) {
        Uri.Builder link = new Uri.Builder().encodedPath(sign + "/" + name);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                link.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return link.build().toString();
    }

    /**
     * Opens link, or outlink when one is given: a web link is the sign of the page that shows it,
     * an app link ("sign/Name") opens as link.
     * A screen that is not in this app gives a toast.
     */
    public static void goTo(Context context, String link, String outlink, String title, Bundle extras) {
        // A given extras bundle is filled in place, so the caller's bundle gains "sign" and the
        // params.
        Bundle bundle = extras == null ? new Bundle() : extras;
        // The module home is the screen unless the link names another.
        String className = Variable.GENERAL_PACKAGE_NAME + "ModuleHomeActivity";
        // "://" is what tells a web link from an app link.
        if (!TextUtils.isEmpty(outlink) && !outlink.contains("://")) {
            // An app link given as outlink, as a configured detail link is, opens as a link.
            link = outlink;
            outlink = null;
        }
        if (!TextUtils.isEmpty(outlink)) {
            // For a web link the URL itself is the sign, the module home opens, and link's params
            // are ignored.
            bundle.putString("sign", outlink);
        } else {
            Uri uri = Uri.parse(link);
            String path = uri.getEncodedPath();
            // Example: "news/Detail?id=5" gives sign "news", name "Detail" and "id" = "5". Without
            // a slash, the whole path is the sign.
            int slash = path.indexOf('/');
            String name = slash < 0 ? "" : path.substring(slash + 1);
            bundle.putString("sign", slash < 0 ? path : path.substring(0, slash));
            // Params are put after "sign", so a "sign" param replaces the sign from the path.
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
            if (!TextUtils.isEmpty(name)) {
                className = Variable.GENERAL_PACKAGE_NAME + name + "Activity";
            }
        }
        if (!isInApp(context, className)) {
            return;
        }
        Intent intent = new Intent().setClassName(context, className).putExtra("extra", bundle);
        // A start from a context that is no activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startDetailActivity(Context context, String sign, String name, String outlink, Bundle bundle) {
        goTo(context, join(sign, name, null), outlink, "", bundle);
    }

    /**
     * Opens screen name of sign for a result, which comes back to fragment when given, else to the
     * activity context. A screen that is not in this app gives a toast.
     */
    public static void startDetailActivityForResult(Context context, Fragment fragment, String sign, String name,
                                                    String outlink, Bundle extras, int requestCode) {
        // The caller's extras bundle gains "sign" in place.
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putString("sign", sign);
        String className = Variable.GENERAL_PACKAGE_NAME + name + "Activity";
        if (!isInApp(context, className)) {
            return;
        }
        Intent intent = new Intent().setClassName(context, className).putExtra("extra", bundle);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Stand-in for the share module, which is not in this app: offers the bundle's title and
     * content_url to the system's share chooser.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Object callback) {
        // A missing bundle shares empty text.
        String title = bundle == null ? "" : bundle.getString("title", "");
        String url = bundle == null ? "" : bundle.getString("content_url", "");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.go2_share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The interactive live module is not in this app: a toast.
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Object callback,
                                         String outlink) {
        CustomToast.showToast(context, context.getString(R.string.go2_not_in_app), 0);
    }

    private static boolean isInApp(Context context, String className) {
        try {
            // The class is looked up by name, so a screen outside this app's code shows the toast
            // instead of failing in startActivity.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            CustomToast.showToast(context, context.getString(R.string.go2_not_in_app), 0);
            return false;
        }
    }
}
