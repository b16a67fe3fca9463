/*
 * Shows download progress as one ongoing notification. A lazily created singleton keeps a single
 * NotificationCompat builder and the system NotificationManager, built from the application
 * context, and on Android 8.0 and later registers a channel named after the package first.
 * showProgress is called once with isStart true to post the initial notification, then with
 * isStart false for each update, and cancel removes it.
 */
package com.syrifen.liblibrary.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.Utils;

class NotifyManager {
  /**
   * Fixed id, so each notify call replaces the same notification instead of adding another.
   */
  private static final int NOTIFY_ID = 1234;

  private Builder builder;
  private NotificationManager notificationManager;

  private static NotifyManager instance;

  private NotifyManager(Context context) {
    init(context);
  }

  /**
   * Only the first caller's context sets up the instance; contexts passed on later calls are not
   * used here.
   */
  static NotifyManager getInstance(Context context) {
    if (instance == null) {
      synchronized (NotifyManager.class) {
        if (instance == null) {
          instance = new NotifyManager(context);
        }
      }
    }
    return instance;
  }

  private void init(Context context) {
    // The application context keeps the long-lived singleton from holding on to an Activity or
    // Service.
    context = context.getApplicationContext();

    notificationManager = (NotificationManager) context.getSystemService
        (Context
            .NOTIFICATION_SERVICE);

    // The package name serves as the channel id, matching the channel registered next.
    builder = new Builder(context, context.getPackageName());

    NotifyCompat8.createChannel(notificationManager, builder, context.getPackageName(), context
        .getString(R.string.a));
  }

  void showProgress(Context context, int progress, boolean isStart, int iconRes) {
    if (isStart) {
      if (builder == null) {
        init(context);
      }
      builder.setContentTitle(Utils.getAppName(context));
      builder.setTicker(Utils.getAppName(context) + context.getString(R.string.w));
      builder.setWhen(System.currentTimeMillis());
      builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
      // Ongoing and not auto-cancelled, so the user cannot dismiss it and it stays until cancel
      // runs; only-alert-once keeps later progress updates from alerting again.
      builder.setAutoCancel(false);
      builder.setOngoing(true);
      builder.setOnlyAlertOnce(true);
      builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
      if (iconRes != 0) builder.setSmallIcon(iconRes);
      builder.setVibrate(new long[]{0});
      // Progress is drawn against a max of 100, so callers pass whole percents.
      builder.setProgress(100, 0, false);
      builder.setContentText(context.getString(R.string.g));

      notificationManager.notify(NOTIFY_ID, builder.build());
    } else {
      if (builder != null) {
        // Any value of 100 or above ends the notification: 99 redraws the bar at 99/100, while 100
        // cancels it.
        if (progress < 100) {
          builder.setProgress(100, progress, false);
          notificationManager.notify(NOTIFY_ID, builder.build());
        } else {
          builder.setContentText(context.getString(R.string.e));
          builder.setProgress(100, 100, false);
          cancel();
        }
      }
    }
  }

  void cancel() {
    notificationManager.cancel(NOTIFY_ID);
  }

  //////////////解决8.0通知兼容库/////////////
  private static class NotifyCompat8 {
    static void createChannel(NotificationManager notificationManager, Builder
        builder, String channelId, String channelName) {
      // An empty id or name is only logged; channel creation still goes ahead.
      if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
        Log.i("DemoUser", "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
      }

      // Channels exist only from API 26; below that nothing is registered and the builder keeps no
      // channel id from here.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
            NotificationManager.IMPORTANCE_DEFAULT);

        channel.canBypassDnd();
        channel.canShowBadge();
        channel.enableLights(true);
        //关闭震动
        channel.enableVibration(false);

        channel.setBypassDnd(true);
        //锁屏时不显示通知
        channel.setLockscreenVisibility(Notification
            .VISIBILITY_SECRET);
        //闪关灯的灯光颜色
        channel.setLightColor(Color.RED);
        //提示音
        channel.getAudioAttributes();
        channel.setVibrationPattern(new long[]{0});
        channel.shouldShowLights();

        if (notificationManager != null) {
          notificationManager.createNotificationChannel(channel);
        }

        if (builder != null) {
          builder.setChannelId(channelId);
        }
      }
    }
  }
}
