/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush push SDK, not served; the push
 * service is not rebuilt). Only the members the app calls: init, onResume, onPause, setAlias,
 * setAliasAndTags, EXTRA_MESSAGE. setAlias keeps the alias and answers the callback with 0 on the
 * main looper. A custom push message is delivered the way the platform does it: as a broadcast
 * (action MESSAGE_RECEIVED, category = the app package) carrying EXTRA_MESSAGE, which the manifest
 * routes to com.ixvotor.receiver.JPushReceiver; nothing in the app sends one, so deliverMessage is the
 * hook the tests call in place of the push platform.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** the payload of a custom message */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** the broadcast action of a custom message */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    /** the alias this device is registered under, as the push service keeps it */
    private static String sAlias = null;

    /**
     * Empty here, while the SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        // Always answers 0 and never contacts a server, while the SDK can report a failure code.
        sAlias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** stand-in only: what the push platform does for a custom message addressed to this device */
    public static void deliverMessage(Context context, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
