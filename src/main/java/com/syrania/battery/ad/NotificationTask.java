/*
 * Builds and posts a system notification from a server payload handed over by
 * AdConfig.handleNotification. It turns the payload's "url" into an Intent, requires a non-empty
 * title and body under "msg", and optionally downloads "img" as a big picture. Everything is
 * posted under a fixed id. The image download blocks, so run must execute off the main thread, as
 * AdConfig arranges through AppThreads.
 */
package com.syrania.battery.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;

import org.json.JSONObject;

final class NotificationTask implements Runnable {
    final AdConfig config;
    final JSONObject msgData;

    NotificationTask(AdConfig config, JSONObject msgData) {
        this.config = config;
        this.msgData = msgData;
    }

    @Override
    public void run() {
        // Without a url nothing is shown. A url that does not parse as an intent URI is dropped
        // silently by the catch below.
        String url = msgData.optString("url");
        if (!CommonUtils.isEmpty(url)) {
            try {
                Intent intent = Intent.parseUri(url, 0);
                if (intent != null) {
                    // Adding the browsable category, clearing component and selector, and
                    // stripping the URI grant flags limit the server-supplied intent to activities
                    // that accept browsable intents. They also keep it from passing read or write
                    // access to content URIs.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // NEW_TASK is needed because the activity is launched through a PendingIntent
                    // created from the application context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    JSONObject msg = msgData.optJSONObject("msg");
                    if (msg != null) {
                        final String title = msg.optString("title");
                        if (!CommonUtils.isEmpty(title)) {
                            final String message = msg.optString("body");
                            if (!CommonUtils.isEmpty(message)) {
                                final Context context = BatteryApp.getInstance();

                                // The fixed request code with FLAG_UPDATE_CURRENT makes each new
                                // notification update the existing PendingIntent's extras instead
                                // of creating another one.
                                final PendingIntent pendingIntent = PendingIntent.getActivity(context, 1111, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                final Notification.Builder builder = new Notification.Builder(context);

                                builder.setSmallIcon(R.mipmap.ic_launcher)
                                        .setAutoCancel(true)
                                        .setContentIntent(pendingIntent)
                                        .setContentTitle(title)
                                        .setContentText(message)
                                        .setWhen(System.currentTimeMillis())
                                        .setTicker(title);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    String imgUrl = msgData.optString("img");
                                    AppLog.error("AdConfig", "msgData.msgImageUrl = " + imgUrl);
                                    if (!CommonUtils.isEmpty(imgUrl)) {
                                        // loadImageSync blocks until the image is downloaded or
                                        // fails. On failure it returns null, and the notification
                                        // is posted without the picture.
                                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl, null, null);
                                        if (bitmap != null) {
                                            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                                            int width = metrics.widthPixels;
                                            // The height keeps the aspect ratio at full screen
                                            // width, and multiplying before dividing avoids
                                            // integer truncation. Example: a 1080 px screen and a
                                            // 600x300 image give 1080 * 300 / 600 = 540.
                                            int height = width * bitmap.getHeight() / bitmap.getWidth();
                                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                                            Notification.Style style = new Notification.BigPictureStyle().bigPicture(bitmap);
                                            builder.setStyle(style);
                                        }
                                    }
                                }

                                Notification notification;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    notification = builder.build();
                                    // Maximum priority ranks it above normal notifications. Before
                                    // Jelly Bean, getNotification is the build method used and no
                                    // priority is set.
                                    notification.priority = Notification.PRIORITY_MAX;
                                } else {
                                    notification = builder.getNotification();
                                }
                                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Reusing the same id replaces any notification this task posted
                                // earlier instead of stacking them.
                                manager.notify(1111, notification);
                            }
                        }
                    }
                }
            } catch (URISyntaxException ignored) {
            }
        }
    }
}
