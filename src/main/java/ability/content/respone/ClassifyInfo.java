/*
 * Response element holding one category's id and name, filled by XStream from ClassifyId and
 * ClassifyName; it has no setters.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 分类
 */
@XStreamAlias("ClassifyInfo")
public class ClassifyInfo {

	@XStreamAlias("ClassifyId")
	private String classifyId;
	@XStreamAlias("ClassifyName")
	private String classifyName;

	public String getClassifyId() {
		return classifyId;
	}

	public String getClassifyName() {
		return classifyName;
	}
}
