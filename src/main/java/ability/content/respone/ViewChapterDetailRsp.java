/*
 * Reply to ViewChapterDetailReq, parsed by XStream from a ViewChapterDetailRsp root into message
 * type, result code and message, and a list of ChapterDetail entries.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("ViewChapterDetailRsp")
public class ViewChapterDetailRsp {

	@XStreamAlias("MsgType")
	private String msgType;
	@XStreamAlias("ResultCode")
	private String resultCode;
	@XStreamAlias("ResultMsg")
	private String resultMsg;
	/**
	 * Null when the reply has no ChapterDetails element; each entry brings its own AccessUrl list.
	 */
	@XStreamAlias("ChapterDetails")
	private List<ChapterDetail> chapterDetails;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public List<ChapterDetail> getChapterDetails() {
		return chapterDetails;
	}

	public void setChapterDetails(List<ChapterDetail> chapterDetails) {
		this.chapterDetails = chapterDetails;
	}
}
