/*
 * Accessor contract for the fields that request messages share: msgType, sid, imsi, appId, userId,
 * userType and country.
 */
package ability.content.request;

public interface CommonParameters {
	public String getMsgType();

	public void setMsgType(String msgType);

	public String getSid();

	public void setSid(String sid);

	public String getImsi();

	public void setImsi(String imsi);

	public String getAppId();

	public void setAppId(String appId);

	public String getUserId();

	public void setUserId(String userId);

	public Integer getUserType();

	public void setUserType(Integer userType);

	public String getCountry();

	public void setCountry(String country);

}
