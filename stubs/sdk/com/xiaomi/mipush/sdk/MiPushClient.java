// Stand-in for the Xiaomi push SDK's MiPushClient. There is no push service here: registering gives
// a new regId (kept in the app's preferences until unregisterPush) and, like subscribing to a topic,
// succeeds; each result goes to the app's PushMessageReceiver as the SDK delivers it, a broadcast of
// PushMessageReceiver.ACTION_RECEIVE_MESSAGE within the app's package.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

    private static final String PREFS = "mipush";

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = UUID.randomUUID().toString().replace("-", "");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", regId).apply();
        sendResult(context, COMMAND_REGISTER, regId);
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("regId").apply();
    }

    /** category may be null. */
    public static void subscribe(Context context, String topic, String category) {
        sendResult(context, COMMAND_SUBSCRIBE_TOPIC, topic);
    }

    private static void sendResult(Context context, String command, String argument) {
        MiPushCommandMessage result = new MiPushCommandMessage(command, Arrays.asList(argument), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }
}
