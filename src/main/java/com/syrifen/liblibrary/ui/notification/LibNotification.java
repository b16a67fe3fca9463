package com.syrifen.liblibrary.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.LibUtils;

/**
 * notification 的封装
 */
public class LibNotification {

    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat managerCompat;
    private String channelId;
    private LibNotificationCallback callback;

    /**
     * Delegates with no callback, so getBuilder applies only the defaults.
     */
    public LibNotification(String channelId) {
        this(channelId, null);

    }

    /**
     * The builder is not created here; it is built lazily on the first getBuilder or show call.
     */
    public LibNotification(String channelId, LibNotificationCallback callback) {
        this.channelId = channelId;
        this.callback = callback;
        managerCompat = NotificationManagerCompat.from(LibUtils.getContext());
    }

    private boolean isEnabled() {
        return managerCompat.areNotificationsEnabled();
    }

    /**
     * 创建并初始化notification。
     *
     * @param ctx 上下文
     */
    private void createBuilder(Context ctx) {
        //建议使用applicationContext
        ctx = ctx.getApplicationContext();
        //初始化manager
        manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        //初始化builder
        builder = new NotificationCompat.Builder(ctx, ctx.getPackageName());
        // The channel is created and assigned to the builder only on API 26 and above; on older
        // versions this call has no effect.
        NotifyCompat8.createChannel(manager, builder, channelId, ctx.getString(R.string.notification_channel_name));
    }

    /**
     * 初始化默认配置。
     */
    private void applyDefaults() {
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(false);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setVibrate(new long[]{80});
    }

    /**
     * 取消通知
     *
     * @param notifyId 标示
     */
    void cancel(int notifyId) {
        // When isEnabled reports false, nothing is cancelled.
        if (!isEnabled()) return;
        managerCompat.cancel(notifyId);
    }

    /**
     * @return 返回 NotificationCompat.Builder。外部通过此方法获取 NotificationCompat.Builder 并完成自定义配置修改。
     */
    public NotificationCompat.Builder getBuilder() {

        // The builder is built once per instance; later calls return the same builder, including
        // any changes made by earlier callers.
        if (builder == null) {
            createBuilder(LibUtils.getContext());
            applyDefaults();
            // If a callback is given, it supplies the optional RemoteViews first and then gets to
            // configure the builder.
            if (callback != null) {
                RemoteViews remoteViews = callback.getRemoteViews();
                if (remoteViews != null) {
                    builder.setContent(remoteViews);
                }
                // The callback runs after the defaults, so any value it sets wins over a default.
                applyDefaults();
                //callback 最后执行，其配置覆盖默认配置
                callback.configure(builder);
            } else {
                applyDefaults();
            }

        }
        // Callers may change the returned builder, and show will use those changes.
        return builder;
    }

    /**
     * 显示通知
     *
     * @param notifyId 通知的标识。同样的通知标识 notifyId 会被覆盖。
     */
    public void show(int notifyId) {
        // When isEnabled reports false, show returns early and the builder is not created.
        if (!isEnabled()) return;
        //若通知还未初始化，则获取
        if (builder == null) {
            getBuilder();
        }
        // A second show with the same notifyId replaces the notification already posted under that
        // id.
        manager.notify(notifyId, builder.build());
    }

    /**
     * Sets up the notification channel needed on Android 8.0 (API 26) and above.
     */
    private static class NotifyCompat8 {
        static void createChannel(NotificationManager manager, NotificationCompat.Builder builder, String channeId, String channelName) {
            // Empty names are only logged here; the channel is still built with them.
            if (TextUtils.isEmpty(channeId) || TextUtils.isEmpty(channelName)) {
                Log.i("LibNotice", "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.canBypassDnd();
                // 是否显示角标
                channel.canShowBadge();
                //开启闪光灯
                channel.enableLights(true);
                //关闭震动
                channel.enableVibration(false);
                //设置是否绕过免打扰模式
                channel.setBypassDnd(true);
                //设置锁屏可见性 VISIBILITY_SECRET=-1
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                //设置闪光灯 的颜色
                channel.setLightColor(Color.RED);
                //获取系统通知响铃声音配置
                channel.getAudioAttributes();
                //设置通知渠道的震动模式
                channel.setVibrationPattern(new long[]{80});
                //获取通知渠道的是否闪光
                channel.shouldShowLights();
                // Either argument may be null, and each step is skipped independently.
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                if (builder != null) {
                    builder.setChannelId(channeId);
                }
            }
        }
    }

}
