package com.zenbefen.android.factory.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in service, which is another module: it keeps the screens that follow the
 * user's sign-in while they are open.
 */
public class LoginUtil {

    private static LoginUtil instance;

    private final List<Object> registered = new ArrayList<>();

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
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
}
