/*
 * Turns each push message delivered through JPush into a system notification. onReceive reads the
 * message text from the broadcast extras, parses it as JSON into a JPushBean, and copies its type,
 * title and content into fields that notiFication then reads. For type 110 the receiver also saves
 * the bean's application id and a marker into the "login_message" preferences. That stored state
 * is written before the notification is shown, so MainAct can read it when the notification is
 * tapped.
 */
package com.ixvotor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;
import com.ixvotor.home.MainAct;

public class JPushReceiver extends BroadcastReceiver {
    private PreferenceService mPreference = null;
    private String title,content;
    private int type;
    private String application_id="";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference store is opened on every broadcast because notiFication writes to it for
        // type-110 messages.
        mPreference = new PreferenceService(context);
        mPreference.open("login_message");

        Bundle bundle = intent.getExtras();
        String data = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        // Null and empty payloads are only logged, so no notification is shown for them.
        if (data != null && !"".equals(data)) {
            LogTools.e("===>推送数据： data == " + data);
            JPushBean bean = null;
            // Only a NullPointerException is caught here, so any other parse failure propagates
            // out of onReceive.
            try {
                bean = FastJsonTools.getBean(data, JPushBean.class);
                LogTools.e("===>推送数据： bean == " + bean);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if(bean!=null){
                type = bean.getType();
                // application_id is only refreshed for type 110, the only case in which
                // notiFication reads it.
                if(110 == type){
                    application_id =bean.getApplication_id()+"";
                }
                title=bean.getTitle();
                content=bean.getContent();
                notiFication(context);
            }
        } else {
            LogTools.e("===>推送数据： message == null");
        }
    }
    private void notiFication(Context context) {
        // Every other type keeps this default intent, which opens MainAct with no extras.
        Intent mIntent=new Intent(context, MainAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (type) {
            case 110:
                mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces the flags set on the line above, leaving CLEAR_TOP plus
                // NEW_TASK.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("people", "true");
                // These values are committed before the notification is built, so they are already
                // saved when MainAct opens from a tap.
                mPreference.putString("application_id", application_id+"");
                mPreference.putString("if_gs", "jindu");
                mPreference.commit();
                mIntent.setClass(context, MainAct.class);
                break;
        }
        // This yields an int from 1 to 10; for example, Math.random() of 0.37 gives 3.7 + 1 = 4.7,
        // which truncates to 4. It serves as both the PendingIntent request code and the
        // notification id, so a later message that draws the same number replaces the earlier
        // notification. FLAG_CANCEL_CURRENT also cancels that message's old PendingIntent.
        int random_num = (int) (Math.random() * 10 + 1);
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(PendingIntent.getActivity(context, random_num, mIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(random_num, notification);
    }
}
