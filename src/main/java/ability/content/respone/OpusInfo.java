/*
 * Response element describing one work by content code, name, category id and chapter count, used
 * by both the opus list and opus detail replies.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 作品
 */
@XStreamAlias("OpusInfo")
public class OpusInfo {

	@XStreamAlias("ContentCode")
	private String contentCode;
	@XStreamAlias("OpusName")
	private String opusName;
	@XStreamAlias("ClassifyId")
	private String classifyId;
	/**
	 * Integer, so it is null when the reply omits ChapterCount.
	 */
	@XStreamAlias("ChapterCount")
	private Integer chapterCount;

	public String getContentCode() {
		return contentCode;
	}

	public String getOpusName() {
		return opusName;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public Integer getChapterCount() {
		return chapterCount;
	}
}
