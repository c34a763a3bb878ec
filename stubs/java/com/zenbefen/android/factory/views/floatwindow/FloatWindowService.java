package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the floating mini player window of the player library: a service that shows
 * nothing. The live pages stop it when they open, so two players never run at once.
 */
public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
