/*
 * Parses the XML reply to a billing request into the values that BillingHandler reads: the return
 * code and order id through BaseResponse, plus trade id, order type, validity date and a URL list.
 * Redirect_url and TotalRecord are not stored here. Their text goes straight into SdkConfig as the
 * service code and server host, so parsing changes shared configuration. Tags it does not
 * recognise are skipped.
 */
package mm.purchasesdk.billing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.BaseResponse;

public class BillingResponse extends BaseResponse {

	private final String TAG = BillingResponse.class.getSimpleName();
    
    private String checkId;                //校验ID
    
    private String checkCode;
    
    private String randNum;                //随机码
    
    private String tradeId;                //购买ID
    
    private String respMd5;
    
    private String orderValidDate;        //订单有效期
    
    private String orderType;                //订单类型
    
    /**
     * Each Urls start tag empties the list, so only Url elements that come after the last Urls tag
     * remain, in document order.
     */
    private List urls = new ArrayList();
    
    public List getUrls()
    {
    	return this.urls;
    }
    
    public String getOrderValidDate()
    {
        return orderValidDate;
    }
    
    public String getOrderType()
    {
        return orderType;
    }
    
    public String getTradeId()
    {
        return tradeId;
    }
    
    public void setOrderValidDate(String orderValidDate)
    {
        this.orderValidDate = orderValidDate;
    }
    
    public void setRespMd5(String respMd5)
    {
        this.respMd5 = respMd5;
    }
    
    public void setRandNum(String randNum)
    {
        this.randNum = randNum;
    }
    
    public void setCheckId(String checkId)
    {
        this.checkId = checkId;
    }
    
    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }
    
    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }
    
    public void setTradeId(String tradeId)
    {
        this.tradeId = tradeId;
    }
    
    @Override
    public boolean parse(String xmlString) throws IOException, XmlPullParserException {
        if (xmlString != null && xmlString.length() > 0) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new ByteArrayInputStream(xmlString.getBytes()), "utf-8");
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp
                    .next()) {
                switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tagName = xpp.getName();
                    if ("ReturnCode".equals(tagName)) {
                        // nextText reads the element's text and moves past its end tag, so the
                        // next event is the one after this element.
                        this.setReturnCode(xpp.nextText());
                    } else if ("CheckID".equals(tagName)) {
                        setCheckId(xpp.nextText());
                    } else if ("CheckCode".equals(tagName)) {
                        setCheckCode(xpp.nextText());
                    } else if ("OrderID".equals(tagName)) {
                        setOrderId(xpp.nextText());
                    } else if ("RandNum".equals(tagName)) {
                        setRandNum(xpp.nextText());
                    } else if ("TradeID".equals(tagName)) {
                        setTradeId(xpp.nextText());
                    } else if ("RespMd5".equals(tagName)) {
                        setRespMd5(xpp.nextText());
                    } else if ("OrderValidDate".equals(tagName)) {
                        setOrderValidDate(xpp.nextText() );
                    } else if("Redirect_url".equals(tagName)){
                    	String serviceCode = xpp.nextText();
                    	// This is a side effect on global configuration, and it happens even if
                    	// the reply's return code is later treated as a failure.
                    	SdkConfig.setServiceCode(serviceCode);
                    } else if ("OrderType".equals(tagName)) {
                        setOrderType(xpp.nextText());
                    } else if ("Urls".equals(tagName)) {
                        urls.clear();
                    } else if ("Url".equals(tagName)) {
                        String tmpUrl = xpp.nextText();
                        urls.add(tmpUrl);
                    }
                    else if ("TotalRecord".equals(tagName)){
                    	String serverHost = xpp.nextText();
                    	SdkConfig.setServerHost(serverHost);
                    }
                    
                    break;
                }
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
