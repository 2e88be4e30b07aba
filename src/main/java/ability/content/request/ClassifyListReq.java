/*
 * Request object for the classify list, written to XML under the element names in its annotations.
 * Unlike the other requests it does not implement CommonParameters, and it carries only message
 * type, series type and paging.
 */
package ability.content.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("GetClassifyListReq")
public class ClassifyListReq implements Serializable {

	private static final long serialVersionUID = 2310853260581947130L;

	@XStreamAlias("MsgType")
	private String msgType;
	@XStreamAlias("SeriesType")
	private String seriesType;
	/**
	 * Integer rather than int, so an unset value stays null and XStream leaves the element out.
	 */
	@XStreamAlias("PageNum")
	private Integer pageNum;
	@XStreamAlias("PageSize")
	private Integer pageSize;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getSeriesType() {
		return seriesType;
	}

	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
