package com.dalretra.mdm.weibo.api;

import org.apache.http.message.BasicNameValuePair;

import com.dalretra.mdm.weibo.utils.OAuthV2;
import com.dalretra.mdm.weibo.utils.QArrayList;

/**
 * 腾讯微博API
 * @ClassName: TencentApi
 */
public class TencentApi extends ApiBase {

    /**
     * 发表一条微博 (t/add)
     * 
     * @param oauth 授权信息
     * @param format 返回格式 json/xml
     * @param content 微博内容
     * @param clientip 用户IP
     * @param jing 经度，可为空
     * @param wei 纬度，可为空
     * @param syncflag 是否同步到QQ空间，可为空
     * @return 服务器返回内容，请求失败为null
     */
    public String request(OAuthV2 oauth, String format, String content, String clientip, String jing, String wei,
            String syncflag) throws Exception {
        QArrayList params = new QArrayList();
        params.add(new BasicNameValuePair("format", format));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("clientip", clientip));
        params.add(new BasicNameValuePair("longitude", jing));
        params.add(new BasicNameValuePair("latitude", wei));
        params.add(new BasicNameValuePair("syncflag", syncflag));
        return client.request(baseUrl + "/t/add", params, oauth);
    }
}
