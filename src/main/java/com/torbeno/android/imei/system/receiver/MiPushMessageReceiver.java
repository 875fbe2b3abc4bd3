/*
 * Receives Xiaomi push callbacks for two purposes: joining a push topic and delivering push
 * messages. When a register command succeeds with result code 0, the device subscribes to the
 * topic "imei"; other command results are only matched, apart from log lines for the topic
 * subscription outcome. Each message payload is read as JSON, copied into a Message and passed to
 * OuerDispatcher.notifyMessage.
 */
package com.torbeno.android.imei.system.receiver;

import android.content.Context;
import android.util.Log;

import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.Message;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * 当MiPush收到命令返回时的回调方法
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The argument list may be null or shorter than two, so each missing argument becomes null
        // instead of throwing; they are used only for logging.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.d("abc", " result pushservice command:" + command + "--:" + cmdArg1 + "--:" + cmdArg2);
        Log.d("abc", "-----" + MiPushClient.COMMAND_SUBSCRIBE_TOPIC );
        // Commands are compared by string, so a command not listed here falls through every branch
        // without effect.
        if ("register".equals(command)) {
        	//注册成功
            if (miPushCommandMessage.getResultCode() == 0L) {
            	//此处为topic名称
                MiPushClient.subscribe(context, "imei", null);
            }
        } else if ("set-alias".equals(command)) {
        	//设置别名
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("unset-alias".equals(command)) {
        	//取消别名
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
        	//添加Topic
            if (miPushCommandMessage.getResultCode() == 0L) {
            	Log.d("abc", " topic : imei ok");
            	
            } else {
            	Log.d("abc", " topic : imei fail");
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
        	//取消Topic
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("accept-time".equals(command)) {
        	//设置接受消息时间
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } 
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        Log.d("abc", "onReceiveMessage is called. " + miPushMessage.toString());
        Log.d("abc", "=========content: " + miPushMessage.getContent());
        String content = miPushMessage.getContent();
        // Blank or absent content skips parsing entirely, so nothing is dispatched for it.
        if(StringUtil.isNotBlank(content)){
        	try {
        		// getString throws JSONException when any of the seven keys is missing, so one
        		// absent field drops the whole message rather than dispatching a partial one.
        		JSONObject msgJson = new JSONObject(content);
    			Message msg = new Message();
    			msg.setId(msgJson.getString("id"));
    			msg.setContent(msgJson.getString("content"));
    			msg.setType(msgJson.getString("type"));
    			msg.setUrl(msgJson.getString("url"));
    			msg.setMessageId(msgJson.getString("messageId"));
    			msg.setInsertTime(msgJson.getString("insertTime"));
    			msg.setTitle(msgJson.getString("title"));
	    			
				// Reached only after every field has been read, so the dispatcher always receives
				// a fully filled Message.
				OuerDispatcher.notifyMessage(context, msg);
			} catch (JSONException e) {
				// notify fail
				e.printStackTrace();
				LogUtil.d(e.getMessage());
			}
        }
    }
}
