/*
 * Builds notification builders suited to the device API level and removes posted notifications. On
 * Android 8.0 and later, each getNotificationBuilder call first registers a silent download
 * channel, then binds the builder to the channel id the caller passes; earlier versions build
 * without a channel. Both clear and the large-icon lookup use the application context from
 * GameDownloadApplication instead of the given context.
 */
package com.tencent.qs.kuaibao.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.tencent.qs.kuaibao.GameDownloadApplication;
import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.constants.CommonConstants;

public class NotificationUtil {

    public static final int NOTIFICATION_ADD=1;//添加notification

    public static final int NOTIFICATION_REMOVE=2;//删除单个notification

    public static final int NOTIFICATION_REMOVE_ALL=3;//删除全部notification

    /**
     * 删除Notification
     *
     * @param notificationId
     */
    public static void clear(int notificationId) {
        // Removes the notification posted with this id; an id that is not showing is ignored.
        NotificationManagerCompat.from(GameDownloadApplication.getContext()).cancel(notificationId);
    }


    /**
     * 设置通知渠道
     *
     * @param context
     * @param channelId
     * @param channelName
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setNotificationChannel(Context context, String channelId, String channelName) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        // A null sound makes the channel silent while its importance stays at the default level.
        channel.setSound(null, null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; in that case no channel is created and no error is
        // raised.
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 获取兼容版本有构建 NotificationBuilder
     *
     * @param context
     * @param channelId
     * @return
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String channelId) {
        NotificationCompat.Builder notificationBuilder;
        //大于等于8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Always registers CommonConstants.CHANNEL with the name "下载", whatever channelId is
            // passed.
            setNotificationChannel(context, CommonConstants.CHANNEL, "下载");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder posts to channelId, so on 8.0 and later that channel must already exist
            // for the notification to show.
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            // The cast requires ic_launcher to resolve to a BitmapDrawable; any other drawable
            // type throws ClassCastException.
            notificationBuilder.setSmallIcon(R.drawable.notice_icon_bao)
                    .setLargeIcon(((BitmapDrawable) GameDownloadApplication.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());
        } else {
            //大于等于5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder = new NotificationCompat.Builder(context);
                notificationBuilder.setSmallIcon(R.drawable.notice_icon_bao)
                        .setLargeIcon(((BitmapDrawable) GameDownloadApplication.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());
            } else {
                // Below API 21 only the launcher icon is set, as the small icon, and no large icon
                // is added.
                notificationBuilder = new NotificationCompat.Builder(context);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }

        }

        return notificationBuilder;
    }
}
