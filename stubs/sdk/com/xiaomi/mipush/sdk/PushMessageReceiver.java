// Stand-in for the Xiaomi push SDK's PushMessageReceiver: the app's push receiver (declared in the
// manifest with an intent-filter for ACTION_RECEIVE_MESSAGE) gets a broadcast of that action carrying
// a MiPushMessage under KEY_MESSAGE or a MiPushCommandMessage under KEY_COMMAND, and onReceive hands it
// to onReceiveMessage or onCommandResult. MiPushClient sends the command results this way; a pushed
// message reaches the app by the same broadcast.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        if (message != null) {
            onReceiveMessage(context, message);
        }
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        if (command != null) {
            onCommandResult(context, command);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
