/*
 * Receives JPush broadcasts and branches on the intent action string. Registration, custom
 * message, notification arrival, notification opening, rich-push callback and connection change
 * are each logged, and any other action is logged as unhandled. Only custom messages reach
 * handleMessage, which shows the message text as a short toast, with any extras appended.
 * Notification arrival also shows a fixed toast. An Exception thrown while handling is caught and
 * printed rather than propagated.
 */
package fram.drm.byzr.com.douruimi.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

/**
 * 自定义接收器，处理 JPush 推送广播
 */
public class MyReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// Intents without extras are dropped before the action is checked, including
			// connection intents, whose flag would be read from the intent itself.
			if(bundle == null){
				return;
			}
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				LogUtil.logInfo( "[MyReceiver] 接收Registration Id : " + regId);
				
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				LogUtil.logInfo("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				handleMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				LogUtil.logInfo("[MyReceiver] 接收到推送下来的通知");
				Toast.makeText(context, "通知到达", Toast.LENGTH_SHORT).show();
				// getInt yields 0 when the ID key is absent.
				int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				LogUtil.logInfo( "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				LogUtil.logInfo( "[MyReceiver] 用户点击打开了通知");
				
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				LogUtil.logInfo( "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the extra is missing.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				LogUtil.logInfo("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				LogUtil.logInfo("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	// 将自定义消息与附加内容拼接后以 Toast 显示
	private void handleMessage(Context context, Bundle bundle){
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		// Example: message "Hi" with extras "{}" shows "Hi{}"; a null or empty extras string shows
		// only "Hi".
		ToastUtil.showShortToast(!TextUtils.isEmpty(extras) ? message + extras : message);
		}
}
