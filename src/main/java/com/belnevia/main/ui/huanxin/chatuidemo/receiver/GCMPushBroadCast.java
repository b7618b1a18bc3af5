/*
 * Turns an offline push broadcast into a status-bar notification. onReceive reads the alert, form
 * and to extras. When alert is JSON, it drops the class, topic, studio and webView types, saves
 * recordid, form and to in the "info" preferences, and picks the notification text by type.
 * sendNotification then builds a notification with sound and vibration that opens the app. The
 * message field carries the chosen text between the two steps.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.huanxin.applib.controller.HXSDKHelper;
import com.belnevia.main.util.Utils;

public class GCMPushBroadCast extends BroadcastReceiver{
    protected static int notifyID = 341;
    protected static int foregroundNotifyID = 365;
    /**
     * Starts empty and is overwritten only for the text, image, audio, close_d and close types;
     * any other type, or a non-JSON alert, leaves the current value as the notification text.
     */
    String message="";
    /**
     * Looked up on the first sendNotification call and reused afterwards by this receiver
     * instance.
     */
    protected NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println();
        String alert = intent.getStringExtra("alert");
        String form = intent.getStringExtra("form");
        String to = intent.getStringExtra("to");

        System.out.println("获取的离线notifcation的消息 哦 " + alert);
        String recordid=null;
        // A non-JSON alert skips parsing but still posts a notification, with recordid left null.
        if(Utils.isJson(alert)) {
            JSONObject oj = (JSONObject) JSONObject.parse(alert);
            String type = oj.getString("type");

            if (type.equals("class") || type.equals("topic") || type.equals("studio")||type.equals("webView")){
                return;

            }else {
                recordid = oj.getString("recordid");
                // The record id and both parties are stored before the text is chosen, so they are
                // saved even for types that set no text.
                SharedPreferences sharedPreferences = context.getSharedPreferences("info", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("recordid", recordid);
                editor.putString("form", form);
                editor.putString("to", to);
                editor.commit();
                // text, close_d and close show the JSON body; image and audio get fixed bracketed
                // labels.
                if (type.equals("text"))
                    message = oj.getString("body");
                if (type.equals("image")) {
                    message = "[图片]";
                }
                if (type.equals("audio")) {
                    message = "[声音]";
                }
                if(type.equals("close_d")){
                    message =  oj.getString("body");
                }
                if(type.equals("close")){
                    message =  oj.getString("body");
                }
            }
      }
        sendNotification(message, true,recordid,form,to);

    }
    /**
     * Builds a notification titled with the app label, showing message as both ticker and content
     * text; any exception while building or posting is caught and printed, so onReceive does not
     * throw.
     */
    public void sendNotification(String message, boolean isForeground,String recordid,String from,String to) {
        Context appContext =  HXSDKHelper.getInstance().getAppContext();

        if (notificationManager == null) {
            notificationManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            String notifyText = message;
            // create and send notificaiton
            PackageManager packageManager = appContext.getPackageManager();
            String appname = (String) packageManager
                    .getApplicationLabel(appContext.getApplicationInfo());
            String contentTitle = appname;

            String packageName = appContext.getApplicationInfo().packageName;


            Uri defaultSoundUrlUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(appContext.getApplicationInfo().icon) //设置通知图标
                    .setSound(defaultSoundUrlUri)
                    .setWhen(System.currentTimeMillis()) //直接设置时间，则显示应用收到通知的时间
                    .setAutoCancel(true); // 自动消失

            Intent msgIntent = null;
            // checkBrowser is given this app's own package name. If the package manager knows it,
            // a tap opens MainActivity; otherwise it opens the package's launch intent.
            if(checkBrowser(packageName)) {
                msgIntent = new Intent(appContext, MainActivity.class);
            } else {
                msgIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            // Creates an Intent for the Activity
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
                    notifyID, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentTitle(contentTitle);
            mBuilder.setTicker(notifyText);
            mBuilder.setContentText(notifyText);
            // The PendingIntent to launch our activity if the user selects this notification
            mBuilder.setContentIntent(pendingIntent);
            // The notification is posted with id 1, so each new push replaces the one still
            // showing.
            Notification notification = mBuilder.build();

            // Assigning defaults after build leaves only DEFAULT_SOUND. The pattern waits 0 ms,
            // vibrates 1000 ms, pauses 1000 ms, then vibrates 1500 ms.
            notification.defaults = Notification.DEFAULT_SOUND;
            long[] pattern = { 0, 1000, 1000, 1500};
            notification.vibrate = pattern;
            // send one notification
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if a non-empty packageName is found by getApplicationInfo;
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept. A null or empty
     * name returns false without a lookup.
     */
    public boolean checkBrowser(String packageName){
        boolean packageExist = false;
        Context appContext =  HXSDKHelper.getInstance().getAppContext();
        if (packageName != null && !"".equals(packageName)) {
            try {
                appContext.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                packageExist = true;
            } catch (PackageManager.NameNotFoundException e) {
                packageExist= false;
            }
        }

        return packageExist;
    }
}
