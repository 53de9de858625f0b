/*
 * Turns notification requests into NotificationMgr calls and other requests into explicit Intents.
 * Each Intent names a service class in the app's own package, and ZmServiceUtils.startService then
 * starts it. Each method that needs VideoBoxApplication.getInstance() returns without effect when
 * that is null. dispatchAction only updates notifications and starts no service. stopServiceByName
 * stops a service by package and class name and logs any failure instead of throwing.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.PTService;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ZMBaseService;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmServiceUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Starts and stops videobox services and updates their notifications.
 */
public final class ServiceHelper {

  private static final String TAG = "ZMServiceHelper";

  /**
   * Private alias forwarding to dispatchAction.
   */
  private static void dispatchAction2(String action) {
    dispatchAction(action);
  }

  /**
   * Only the three notification actions have any effect; any other string, including null, ends as
   * a no-op in updateNotificationForAction.
   */
  public static void dispatchAction(String action) {
    ZmOsUtils.isAtLeastO();
    updateNotificationForAction(action);
  }

  /**
   * Private alias forwarding to updateNotificationForAction.
   */
  private static void updateNotification(String action) {
    updateNotificationForAction(action);
  }

  public static void updateNotificationForAction(String action) {

    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      return;
    }

    // Calling equals on the constant makes a null action compare false rather than throw.
    if (PTService.ACTION_SHOW_NOTIFICATION.equals(action)) {
      NotificationMgr.showNotification(app, false);
    } else if (PTService.ACTION_CANCEL_NOTIFICATION.equals(action)
        || PTService.ACTION_CLEAR_NOTIFICATION.equals(action)) {
      // Cancel and clear both end in the same cancel call.
      NotificationMgr.cancelNotification(app);
    }
  }

  /**
   * The action and extras are set only when non-null. The component is serviceClass inside the
   * app's package, so serviceClass must not be null, or getName throws.
   */
  private static void startServiceWithAction(String action, Bundle extras,
      Class<? extends ZMBaseService> serviceClass) {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      return;
    }
    final Intent intent = new Intent();
    if (action != null) {
      intent.setAction(action);
    }
    if (extras != null) {
      intent.putExtras(extras);
    }
    intent.setClassName(app.getPackageName(), serviceClass.getName());

    ZmServiceUtils.startService(app, intent, false, app.isMultiProcess());
  }

  /**
   * Starts the given service with the extras stored under the action key;
   * PTService and ConfService are not started.
   */
  public static void doServiceAction(String action, Bundle extras,
      Class<? extends ZMBaseService> serviceClass) {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      return;
    }

    ZMLog.i(TAG, "SDK model no service.  doServiceAction : null");
    if (PTService.ACTION_SHOW_NOTIFICATION.equals(null)) {
      NotificationMgr.showNotification(app, false);
    } else if (PTService.ACTION_CANCEL_NOTIFICATION.equals(null)
        || PTService.ACTION_CLEAR_NOTIFICATION.equals(null)) {
      NotificationMgr.cancelNotification(app);
    } else {
      if (serviceClass == PTService.class || serviceClass == ConfService.class) {
        ZMLog.e(TAG, "SDK model no service.  doServiceAction : null");
        return;
      }

      final Intent intent = new Intent();
      // The extras go in as one Bundle extra keyed by the action string, and no intent action is
      // set. With an empty or null action, or null extras, the intent carries nothing but its
      // component.
      if (!ZmStringUtils.isEmptyOrNull(action) && extras != null) {
        intent.putExtra(action, extras);
      }
      intent.setClassName(app.getPackageName(), serviceClass.getName());
      // Unlike startServiceWithAction, the third argument depends on whether the app is in front:
      // it is true when the app is not.
      ZmServiceUtils.startService(app, intent, !app.isAppInFront(), app.isMultiProcess());
    }
  }

  public static void stopServiceByName(Context appContext, String pkg, String name) {
    ZMLog.d(TAG, "stop %s Service", name);

    Intent intent = new Intent();
    intent.setClassName(pkg, name);
    // Any exception from stopService, including one from a null context, is caught and logged, so
    // callers get no failure signal.
    try {
      appContext.stopService(intent);
    } catch (Exception e) {
      ZMLog.e(TAG, e, "stop %s Service exception", name);
    }
  }

  /**
   * Same as startServiceWithAction, but the raw Class parameter lets any class name become the
   * component.
   */
  private static void startServiceWithAction2(String action, Bundle extras,
      Class serviceClass) {

    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      return;
    }
    final Intent intent = new Intent();
    if (action != null) {
      intent.setAction(action);
    }
    if (extras != null) {
      intent.putExtras(extras);
    }
    intent.setClassName(app.getPackageName(), serviceClass.getName());
    ZmServiceUtils.startService(app, intent, false, app.isMultiProcess());
  }
}
