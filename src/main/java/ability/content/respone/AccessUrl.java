/*
 * Read-only response element pairing a definition string with a URL; XStream fills the private
 * fields directly, so no setters exist.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 某一清晰度的播放地址
 */
@XStreamAlias("AccessUrl")
public class AccessUrl {

	@XStreamAlias("Definition")
	private String definition;
	@XStreamAlias("Url")
	private String url;

	public String getDefinition() {
		return definition;
	}

	public String getUrl() {
		return url;
	}
}
