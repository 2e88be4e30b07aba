/*
 * Request type that combines the common request fields and the object fields and can be
 * serialized. Every getter returns null and every setter stores nothing, so a value set on it
 * cannot be read back.
 */
package ability.content.request;

import java.io.Serializable;

public class QueryProductsReq implements CommonParameters,ObjectParaReq,Serializable{

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 6571471277800379003L;

	@Override
	public String getMsgType() {
		return null;
	}

	@Override
	public void setMsgType(String msgType) {
		
	}

	@Override
	public String getSid() {
		return null;
	}

	@Override
	public void setSid(String sid) {
		
	}

	@Override
	public String getImsi() {
		return null;
	}

	@Override
	public void setImsi(String imsi) {
		
	}

	@Override
	public String getAppId() {
		return null;
	}

	@Override
	public void setAppId(String appId) {
		
	}

	@Override
	public String getUserId() {
		return null;
	}

	@Override
	public void setUserId(String userId) {
		
	}

	@Override
	public Integer getUserType() {
		return null;
	}

	@Override
	public void setUserType(Integer userType) {
		
	}

	@Override
	public String getCountry() {
		return null;
	}

	@Override
	public void setCountry(String country) {
		
	}

	@Override
	public String getObjectId() {
		return null;
	}

	@Override
	public void setObjectId(String objectId) {
		
	}

	@Override
	public Integer getObjectType() {
		return null;
	}

	@Override
	public void setObjectType(Integer objectType) {
		
	}

}
