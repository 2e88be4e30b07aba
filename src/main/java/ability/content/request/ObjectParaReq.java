/*
 * Accessor contract for an object id and its integer type.
 */
package ability.content.request;

public interface ObjectParaReq {
	
	public String getObjectId();

	public void setObjectId(String objectId);

	public Integer getObjectType();

	public void setObjectType(Integer objectType);

}
