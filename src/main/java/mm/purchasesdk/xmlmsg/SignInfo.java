/*
 * Base for request builders that holds a SignView; setSignView must be called before getSignature,
 * or getSignature throws NullPointerException.
 */
package mm.purchasesdk.xmlmsg;

import com.ccit.mmwlan.vo.SignView;

public class SignInfo {
	private SignView signView = null;

	public String buildXml()
	{
		return null;
	}
	
	public void setSignView(SignView signView) {
		this.signView = signView;
	}

	public String getSignature() {
		return signView.getUserSignature();
	}
}
