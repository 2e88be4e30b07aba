/*
 * Reply to OpusListReq, parsed by XStream from a GetOpusListRsp root into message type, result
 * code and message, and a list of OpusInfo entries.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("GetOpusListRsp")
public class OpusListRsp {

	@XStreamAlias("MsgType")
	private String msgType;
	@XStreamAlias("ResultCode")
	private String resultCode;
	@XStreamAlias("ResultMsg")
	private String resultMsg;
	/**
	 * Null, not empty, when the reply carries no OpusInfos element.
	 */
	@XStreamAlias("OpusInfos")
	private List<OpusInfo> opusInfos;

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

	public List<OpusInfo> getOpusInfos() {
		return opusInfos;
	}

	public void setOpusInfos(List<OpusInfo> opusInfos) {
		this.opusInfos = opusInfos;
	}
}
