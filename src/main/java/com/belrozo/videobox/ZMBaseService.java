package com.belrozo.videobox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of the videobox services (PTService, ConfService), written from its caller
 * util.ServiceHelper, which starts and stops them by class. They are started, not bound.
 */
public abstract class ZMBaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
