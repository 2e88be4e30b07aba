/*
 * Holds the return code and order id shared by parsed server replies, both null until set;
 * subclasses override parse to fill them from an XML string.
 */
package mm.purchasesdk.xmlmsg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BaseResponse
{
    private String returnCode = null;
    private String orderId = null;
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
    public String getOrderId() {
		return orderId;
	}
 
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
    /**
     * 由 OrderQueryResponse 等子类重写
     * 参数 String 为xml字符串
     */
    public boolean parse(String response) throws IOException, XmlPullParserException {
          return false;
    }
    public String getReturnCode()
    {
        return returnCode;
    }
}
