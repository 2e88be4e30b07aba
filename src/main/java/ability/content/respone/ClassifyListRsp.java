/*
 * Reply to ClassifyListReq, parsed by XStream from a GetClassifyListRsp root into message type,
 * result code and message, and a list of ClassifyInfo entries.
 */
package ability.content.respone;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("GetClassifyListRsp")
public class ClassifyListRsp {

	@XStreamAlias("MsgType")
	private String msgType;
	/**
	 * Kept as text; this class never compares it with a success value.
	 */
	@XStreamAlias("ResultCode")
	private String resultCode;
	@XStreamAlias("ResultMsg")
	private String resultMsg;
	/**
	 * Children are read as ClassifyInfo through that class's alias; the list is null if the
	 * element is absent.
	 */
	@XStreamAlias("ClassifyInfos")
	private List<ClassifyInfo> classifyInfos;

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

	public List<ClassifyInfo> getClassifyInfos() {
		return classifyInfos;
	}

	public void setClassifyInfos(List<ClassifyInfo> classifyInfos) {
		this.classifyInfos = classifyInfos;
	}
}
