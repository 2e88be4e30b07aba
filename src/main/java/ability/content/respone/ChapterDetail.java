/*
 * Read-only response element for one chapter: index, name and a list of AccessUrl entries, filled
 * by XStream through the field aliases.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 章节（分集）及其播放地址
 */
@XStreamAlias("ChapterDetail")
public class ChapterDetail {

	@XStreamAlias("ChapterIndex")
	private Integer chapterIndex;
	@XStreamAlias("ChapterName")
	private String chapterName;
	/**
	 * Null, not empty, when the reply has no AccessUrls element.
	 */
	@XStreamAlias("AccessUrls")
	private List<AccessUrl> accessUrls;

	public Integer getChapterIndex() {
		return chapterIndex;
	}

	public String getChapterName() {
		return chapterName;
	}

	public List<AccessUrl> getAccessUrls() {
		return accessUrls;
	}
}
