/*
 * Holds the display and state values for one payment result: titles, texts, image, flags, pay URL,
 * trade number and a PayContext. The constructor sets note, detail, remark, payUrl and tradeNo to
 * empty strings and payType to 1, while title, subTitle, orderName and channelCode start as null.
 */
package mm.purchasesdk.billing;

import android.graphics.Bitmap;

public class PayResult {

	private String title;
	private String subTitle;
	private int payType;
	private String note;
	private String detail;
	private String remark;
	private Bitmap image;
	/**
	 * autoPay, authorized and cancelable are Boolean wrappers that start as false; their setters
	 * accept null, which would then fail if unboxed.
	 */
	private Boolean autoPay = false;

	private boolean visible = true;
	private boolean finished = false;
	private boolean needRetry;
	/**
	 * active is a public field with no accessor, so any code can change it directly.
	 */
	public boolean active = false;
	private Boolean authorized = false;
	private Boolean cancelable = false;

	private String channelCode;
	private String payUrl;
	private String tradeNo;
	private String orderName;

	private PayContext payContext;

	public PayResult() {
		note = "";
		detail = "";
		remark = "";
		payUrl = "";
		tradeNo = "";
		payType = 1;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * The class has no setter for payType, so this always returns the 1 set by the constructor.
	 */
	public int getPayType() {
		return payType;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setCancelable(Boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setNeedRetry(boolean needRetry) {
		this.needRetry = needRetry;
	}

	public boolean isNeedRetry() {
		return needRetry;
	}

	public Boolean getAutoPay() {
		return autoPay;
	}

	public void setAutoPay(Boolean autoPay) {
		this.autoPay = autoPay;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setChannelCode(String code) {
		this.channelCode = code;
	}

	public PayContext getPayContext() {
		return payContext;
	}

	public void setPayContext(PayContext payContext) {
		this.payContext = payContext;
	}

}
