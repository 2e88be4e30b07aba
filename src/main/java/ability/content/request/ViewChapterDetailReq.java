/*
 * Request object for the chapters of one content code, written to XML by XStream under the root
 * ViewChapterDetailReq. It shares the CommonParameters fields with the opus list and opus detail
 * requests and adds language, series type, content code, definition and paging. The root alias
 * happens to equal the class name, but only the annotation decides the element name.
 */
package ability.content.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("ViewChapterDetailReq")
public class ViewChapterDetailReq implements CommonParameters, Serializable {

	private static final long serialVersionUID = -1584207116347729055L;

	@XStreamAlias("MsgType")
	private String msgType;
	@XStreamAlias("AppId")
	private String appId;
	@XStreamAlias("Sid")
	private String sid;
	@XStreamAlias("Imsi")
	private String imsi;
	@XStreamAlias("UserId")
	private String userId;
	@XStreamAlias("UserType")
	private Integer userType;
	@XStreamAlias("Country")
	private String country;
	@XStreamAlias("Language")
	private String language;
	@XStreamAlias("SeriesType")
	private String seriesType;
	/**
	 * Matches the ContentCode element of OpusInfo in the list and detail responses.
	 */
	@XStreamAlias("ContentCode")
	private String contentCode;
	/**
	 * Sent as a plain string; AccessUrl in the response carries a Definition element of the same
	 * name next to each URL.
	 */
	@XStreamAlias("Definition")
	private String definition;
	/**
	 * Like every field here, paging stays null and is omitted from the XML until set.
	 */
	@XStreamAlias("PageNum")
	private Integer pageNum;
	@XStreamAlias("PageSize")
	private Integer pageSize;

	@Override
	public String getMsgType() {
		return msgType;
	}

	@Override
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String getSid() {
		return sid;
	}

	@Override
	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public String getImsi() {
		return imsi;
	}

	@Override
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public Integer getUserType() {
		return userType;
	}

	@Override
	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	@Override
	public String getCountry() {
		return country;
	}

	@Override
	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSeriesType() {
		return seriesType;
	}

	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}

	public String getContentCode() {
		return contentCode;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
