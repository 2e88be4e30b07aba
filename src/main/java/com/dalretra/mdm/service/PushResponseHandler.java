package com.dalretra.mdm.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.dalretra.mdm.activity.MDMActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.ResourcesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushResponseHandler extends AsyncHttpResponseHandler {

	final PushService service;

	PushResponseHandler(PushService pushService) {
		this.service = pushService;
	}

	// 服务器响应失败的处理
	@Override
	public final void onFailure(Throwable error,
			String content) {
		LogUtil.e("PushService", "Push Service occurs errors:" + error);
	}

	// 服务器成功响应
	@Override
	public final void onSuccess(String content) {
		LogUtil.d("PushService", "消息推送服务端返回内容：" + content);
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject jsonObject = new JSONObject(content.substring(6,
						content.length() - 1));
				JSONArray jsonArray = jsonObject.getJSONArray("pushmsg");
				for (int i = 0; i < jsonArray.length(); i++) {
					// 获取jason对象
					JSONObject message = jsonArray.getJSONObject(i);
					String pushContent = message.getString("content");
					
					Notification notification = new Notification(
							ResourcesUtil.getDrawResIndentifier("logo"),
							pushContent, System.currentTimeMillis());
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					if (Boolean.TRUE.booleanValue() == Constants.NOTIFICATION_SOUND) {
						notification.defaults = Notification.DEFAULT_SOUND;
					}
					Intent intent = new Intent(service,
							MDMActivity.class);
					intent.putExtra("notification_start",
							"notification_start");
					PendingIntent pendingIntent = PendingIntent.getActivity(
							service, 0, intent, 0);
					notification.setLatestEventInfo(service, pushContent,
							pushContent, pendingIntent);
					service.notificationManager.notify(PushService.notificationId++, notification);
					
					// 通过bcontent获得B端发送的内容
					String bcontent = message.getString("bcontent");
					int equalsIndex = bcontent.indexOf("=");
					if (equalsIndex < 0) {
						continue;
					}
					String sp_key = bcontent.substring(0, equalsIndex);
					String sp_value = bcontent.substring(equalsIndex+1);
					service.sp_editor.putString(sp_key, sp_value);
					service.sp_editor.commit();
				}

			} catch (Exception e) {
				LogUtil.e("PushService", "Parse JSON occurs erros :" + e);
			}
		}
	}

}
