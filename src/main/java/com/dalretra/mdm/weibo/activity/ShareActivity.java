package com.dalretra.mdm.weibo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalretra.mdm.activity.BaseActivity;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.weibo.utils.AccessTokenKeeper2;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;

/**
 * 微博分享界面：编辑要分享的内容（最多140字）后发到新浪微博（shareType "1"）或腾讯微博（"2"）。
 * The content and type come from the default preferences shareContent / shareType written by
 * ShareHelper; the result is toasted through ShareRequestListener (MessageHandler 6).
 */
public class ShareActivity extends BaseActivity {

    static final String TAG = ShareActivity.class.getSimpleName();

    /** 微博最多字数 */
    private static final int MAX_LENGTH = 140;

    private EditText shareContent;

    private TextView shareCount;

    private Button shareBtn;

    private String shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutResIndentifier("share_main"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        shareType = prefs.getString("shareType", "1");

        TextView bindAccount = (TextView) findViewById(ResourcesUtil.getIDResIndentifier("bindAccount"));
        bindAccount.setText(ResourcesUtil.getStringResIndentifier("2".equals(shareType) ? "tencent_share" : "xinlang_share"));
        shareCount = (TextView) findViewById(ResourcesUtil.getIDResIndentifier("shareCount"));
        shareBtn = (Button) findViewById(ResourcesUtil.getIDResIndentifier("shareBtn"));
        shareContent = (EditText) findViewById(ResourcesUtil.getIDResIndentifier("shareContent"));
        shareContent.addTextChangedListener(new ShareTextWatcher(this));
        shareContent.setText(prefs.getString("shareContent", ""));

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * 显示剩余字数；内容为空或超过140字时不能分享
     */
    void onShareTextChanged() {
        int length = shareContent.getText().length();
        shareCount.setText(String.valueOf(MAX_LENGTH - length));
        shareBtn.setEnabled(length > 0 && length <= MAX_LENGTH);
    }

    /**
     * 发送分享内容，结果由ShareRequestListener提示，界面随即关闭
     */
    private void share() {
        final String text = shareContent.getText().toString();
        final ShareRequestListener listener = new ShareRequestListener(this,
                MessageHandler.getInstance().obtainMessage(Constants.TOAST_INFO));
        if ("2".equals(shareType)) {
            final Context context = getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OAuthManager manager = OAuthManager.getInstance();
                    String savedToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
                    if (manager.getAccessToken() == null && savedToken != null) {
                        // 程序重启后用保存的授权信息
                        manager.parseResponse(OAuthManager.buildResponseData(savedToken,
                                Util.getSharePersistent(context, "EXPIRES_IN"),
                                Util.getSharePersistent(context, "OPEN_ID")));
                    }
                    String result = manager.requestApi(text);
                    if (isTencentSuccess(result)) {
                        listener.onComplete(result);
                    } else {
                        listener.onError(new WeiboException(result));
                    }
                }
            }).start();
        } else {
            new StatusesAPI(AccessTokenKeeper2.readAccessToken(this)).update(text, null, null, listener);
        }
        finish();
    }

    /**
     * 腾讯微博接口返回 {"ret":0,...} 为成功
     */
    private static boolean isTencentSuccess(String result) {
        if (result == null) {
            return false;
        }
        try {
            return new JSONObject(result).getInt("ret") == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
