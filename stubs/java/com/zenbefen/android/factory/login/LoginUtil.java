package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sign-in service, which is another module: goLogin signs in the one stand-in user
 * that the app's settings name ("login": id, name, token, avatar and credit, the points balance), and
 * it keeps the screens that follow the user's sign-in while they are open.
 */
public class LoginUtil {

    private static LoginUtil instance;

    private final Context context;
    private final List<Object> registered = new ArrayList<>();

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void register(Object object) {
        if (!registered.contains(object)) {
            registered.add(object);
        }
    }

    public void unregister(Object object) {
        registered.remove(object);
    }

    /**
     * Signs in the stand-in user, tells listener (may be null) and posts "AUTHORITY_LOGIN_SUCCESS"
     * from sign.
     */
    public void goLogin(String sign, ILoginListener listener) {
        Map<String, String> app = ConfigureUtils.config_map;
        Variable.SETTING_USER_ID = ConfigureUtils.getMultiValue(app, "login/id", "");
        Variable.SETTING_USER_NAME = ConfigureUtils.getMultiValue(app, "login/name", "");
        Variable.SETTING_USER_AVATAR = ConfigureUtils.getMultiValue(app, "login/avatar", "");
        Variable.SETTING_USER_TOKEN = ConfigureUtils.getMultiValue(app, "login/token", "");
        Variable.GOLD_OR_JIFEN = ConfigureUtils.getMultiValue(app, "login/credit", "");
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
        EventUtil.getInstance().post(sign, "AUTHORITY_LOGIN_SUCCESS", null);
    }
}
