package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: screens register themselves and get each posted EventBean in
 * onEventMainThread, on the main thread.
 */
public class EventUtil {

    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    /**
     * Skips subscribers that are already registered, since EventBus throws when one registers
     * twice.
     */
    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Posted as a normal event, not a sticky one, so only subscribers registered at this moment
     * receive it.
     */
    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public void removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Whether event was posted by sign with action.
     */
    public static boolean isEvent(EventBean event, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign matches an event posted with
        // a null sign.
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
