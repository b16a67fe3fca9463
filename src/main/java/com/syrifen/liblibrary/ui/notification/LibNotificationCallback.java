package com.syrifen.liblibrary.ui.notification;

import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Hook that lets a LibNotification caller customise the notification before it is first built.
 */
public interface LibNotificationCallback {
    /**
     * Returning null keeps the default layout.
     */
    RemoteViews getRemoteViews();

    /**
     * Runs after the defaults, so its settings take precedence.
     */
    void configure(NotificationCompat.Builder builder);

}
