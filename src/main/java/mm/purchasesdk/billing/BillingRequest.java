/*
 * Holds the inputs for one order and serialises them into a GoodsSubsReq XML document, together
 * with app, content and device values read from SdkConfig. BillingHandler fills it through the
 * setters and then hands it to a LicenseSource. buildXml reads the fields at the moment it is
 * called, so setters must run first. The payment password is written only as the output of
 * IdentifyApp.encryptPassword keyed with payKey. A failure while writing returns null and sets
 * statusCode to 117.
 */
package mm.purchasesdk.billing;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.SignInfo;

import org.xmlpull.v1.XmlSerializer;

public class BillingRequest extends SignInfo {

	 private final String TAG = BillingRequest.class.getSimpleName();
	    
	    private String dynamicMark;            //动态密码
	    
	    private String checkId;                //校验码
	    
	    private String checkAnswer;            //校验码答案
	    
	    private int statusCode;                //状态码
	    
	    /**
	     * Filled from the SessionId extra and used only as the key for encrypting the payment
	     * password.
	     */
	    private String payKey;                //会话ID，用于加密付款密码
	    
	    private String password;            //付款密码
	    
	    /**
	     * Defaults to a single space, but an extras value replaces it, null included.
	     */
	    private String randomPwd = " ";              //随机密码
	    
	    private boolean needPasswd = false;        //是否需要随机密码
	    
	    private boolean needInput = false;          //是否需要校验
	    
	    private boolean multiSubs = false;        //是否多次购买

	  //订购次数
	    private int count = 1;

	    /** 设为0	 */
	    private String defaultValue = "0";
	    
	    
	    public void setCount(int count)
	    {
	        this.count = count;
	    }
	    
	    public void setMultiSubs(boolean multiSubs)
	    {
	        this.multiSubs = multiSubs;
	    }
	    
	    public void setNeedPasswd(boolean needPasswd)
	    {
	        this.needPasswd = needPasswd;
	    }
	    
	    public void setNeedInput(boolean needInput)
	    {
	        this.needInput = needInput;
	    }
	    
	    public void setPayKey(String payKey)
	    {
	        this.payKey = payKey;
	    }
	    
	    public void setCheckId(String checkId)
	    {
	        this.checkId = checkId;
	    }
	    
	    public String getRandomPwd()
	    {
	        return randomPwd;
	    }
	    
	    public void setRandomPwd(String randomPwd)
	    {
	        this.randomPwd = randomPwd;
	    }
	    
	    public void setDynamicMark(String dynamicMark)
	    {
	        this.dynamicMark = dynamicMark;
	    }
	    
	    public void setCheckAnswer(String checkAnswer)
	    {
	        this.checkAnswer = checkAnswer;
	    }
	    
	    public void setPassword(String password)
	    {
	        this.password = password;
	    }
	    
	    @Override 
	    public String buildXml() {
	        XmlSerializer serializer = Xml.newSerializer();
	        StringWriter writer = new StringWriter();
	        try {
	            serializer.setOutput(writer);
	            serializer.startDocument("UTF-8", true);
	            serializer.startTag("", "GoodsSubsReq");
	            serializer.startTag("", "MsgType").text("GoodsSubsReq").endTag("", "MsgType");
	            serializer.startTag("", "Timestamp");
	            Calendar c = Calendar.getInstance();
	            Long l = c.getTimeInMillis();
	            String ts = l.longValue()/1000 + "";
	            // Timestamp holds whole seconds, so 12345678 ms becomes "12345", and this same ts
	            // string is the input to signRequest for the Signature element.
	            serializer.text(ts).endTag("","Timestamp");

	            serializer.startTag("", "contentCode").text(SdkConfig.getContentCode()).endTag("","contentCode");
	            serializer.startTag("", "contentType").text(SdkConfig.getContentType()).endTag("","contentType");
	            serializer.startTag("", "seriesType").text(SdkConfig.getContentKind()).endTag("","seriesType");
	            serializer.startTag("", "way").text(SdkConfig.getActionName()).endTag("","way");
	            serializer.startTag("", "productId").text(SdkConfig.getProductId()).endTag("","productId");

	            serializer.startTag("","definition");
	            serializer.text(SdkConfig.getAppVersion());
	            serializer.endTag("","definition");

	            serializer.startTag("", "AppId");
	            serializer.text(SdkConfig.getAppId());
	            serializer.endTag("","AppId");

	            // BracketID is always written as an empty element.
	            serializer.startTag("","BracketID").text("").endTag("","BracketID");

	            serializer.startTag("", "PayCode");
	            serializer.text(SdkConfig.getMerchantId());
	            serializer.endTag("","PayCode");

	            serializer.startTag("", "CheckID");
	            serializer.text(this.checkId);
	            serializer.endTag("","CheckID");

	            serializer.startTag("", "CheckAnswer");
	            serializer.text(checkAnswer);
	            serializer.endTag("","CheckAnswer");

	            serializer.startTag("", "PayPwd");
	            // The plain password never reaches the serializer; encryptPassword turns it into
	            // text using payKey.
	            serializer.text(IdentifyApp.encryptPassword(password, payKey));
	            serializer.endTag("","PayPwd");

	            serializer.startTag("", "SubsNumb");
	            serializer.text(String.valueOf(count));
	            serializer.endTag("","SubsNumb");
	            
	            serializer.startTag("", "RandomPwd").text(getRandomPwd()).endTag("", "RandomPwd");
	            
	            serializer.startTag("", "DynamicMark");
	            serializer.text(dynamicMark);
	            serializer.endTag("","DynamicMark");

	            serializer.startTag("", "ProgramHash");
	            // ProgramHash always carries this fixed literal text.
	            serializer.text("no ProgramHash");
	            serializer.endTag("","ProgramHash");


	            serializer.startTag("", "Imsi");
	            serializer.text(SdkConfig.getSubscriberId2());
	            serializer.endTag("","Imsi");

	            serializer.startTag("", "Imei");
	            // The Imei element is filled from getSimSerialNumber2, not from a separate device
	            // id; getDeviceId goes into Ua.
	            serializer.text(SdkConfig.getSimSerialNumber2());
	            serializer.endTag("","Imei");

	            serializer.startTag("", "ChannelID").text(SdkConfig.getUserToken()).endTag("","ChannelID");

	            serializer.startTag("", "PayWay").text(SdkConfig.getPayType()).endTag("","PayWay");

	            serializer.startTag("", "UserType").text(SdkConfig.getNetworkMode()).endTag("","UserType");
	            
	            // SidSignature comes from getSignature inherited from SignInfo.
	            serializer.startTag("", "SidSignature").text(getSignature()).endTag("","SidSignature");

	            // the signature is computed over the timestamp
	            serializer.startTag("", "Signature").text(SdkConfig.signRequest(ts)).endTag("","Signature");

	            serializer.startTag("", "Ua").text(SdkConfig.getDeviceId()).endTag("","Ua");


	            // PageNum is filled from getSubscribeType and PageSize from getPageCount.
	            serializer.startTag("", "PageNum").text(SdkConfig.getSubscribeType()).endTag("", "PageNum");
	            serializer.startTag("", "PageSize").text(SdkConfig.getPageCount()).endTag("","PageSize");
	            
	            serializer.endTag("", "GoodsSubsReq");
	            serializer.endDocument();
	        } catch (Exception e) {
	            Logger2.error(TAG, "create BillingRequest xml file failed!!", e);
	            statusCode = 117;
	            return null;
	        }

	        return writer.toString();
	    }
}
