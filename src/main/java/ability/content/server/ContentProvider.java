/*
 * Sends content catalog requests to a server as XML over HTTP POST. Each public method fills a
 * request object, serializes it with HttpPostXmlUtil.obj2xml and posts it to URL with TIME_OUT.
 * When response text arrives, it parses that text into a response object, copies the fields into
 * the caller's rspReceive holder and returns the parsed result code. When postXmlText returns
 * null, the method returns -1 and leaves the holder untouched, so callers must pass a non-null
 * holder and check the code before reading it.
 */
package ability.content.server;

import ability.content.common.HttpPostXmlUtil;
import ability.content.request.ClassifyListReq;
import ability.content.request.OpusListReq;
import ability.content.request.ViewChapterDetailReq;
import ability.content.request.ViewOpusDetailReq;
import ability.content.respone.AccessUrl;
import ability.content.respone.ChapterDetail;
import ability.content.respone.ClassifyListRsp;
import ability.content.respone.OpusListRsp;
import ability.content.respone.ViewChapterDetailRsp;
import ability.content.respone.ViewOpusDetailRsp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentProvider {
	private static final Log LOG = LogFactory.getLog(ContentProvider.class);

	/**
	 * Read once, when the class loads, from the properties key content_server_url, and shared by
	 * all four requests.
	 */
	public static final String URL = com.dalretra.mdm.util.PropertiesUtil.readValue("content_server_url");
	/**
	 * Each request carries its message type so that the one URL can tell the operations apart.
	 */
	private static final String MSG_TYPE_0 = "GetClassifyListReq";
	private static final String MSG_TYPE_1 = "GetOpusListReq";
	private static final String MSG_TYPE_2 = "ViewOpusDetailReq";
	private static final String MSG_TYPE_3 = "ViewChapterDetailReq";
	private static final boolean LOG_DEBUG = false;

	/**
	 * Passed to postXmlText on every request.
	 */
	public static final int TIME_OUT = 10000;

	/**
	 * Returned when postXmlText yields null. It can be told apart from a server result only if the
	 * server never sends -1 itself.
	 */
	private static final int CONNECT_ERROR = -1;

	public int getClassifyList(String seriesType, Integer pageNum,
			Integer pageSize, ClassifyListRsp rspReceive) {

		int resultcode = CONNECT_ERROR;
		ClassifyListReq req = new ClassifyListReq();
		ClassifyListRsp rsp = new ClassifyListRsp();

		req.setMsgType(MSG_TYPE_0);
		req.setSeriesType(seriesType);
		req.setPageNum(pageNum);
		req.setPageSize(pageSize);


		// The request class is passed alongside the object so that obj2xml knows the type it is
		// converting.
		String xmlReq = HttpPostXmlUtil.obj2xml(
				new Class[] { ClassifyListReq.class }, req);

		String xmlRsp = HttpPostXmlUtil.postXmlText(URL, xmlReq, TIME_OUT, LOG);

		// When the response is null, the parse and copy are skipped and resultcode stays
		// CONNECT_ERROR.
		if (xmlRsp != null) {
			rsp = (ClassifyListRsp) HttpPostXmlUtil.xml2obj(
					new Class[] { ClassifyListRsp.class }, xmlRsp);

			// The values are copied field by field into the caller's object because Java cannot
			// replace the caller's reference.
			rspReceive.setMsgType(rsp.getMsgType());
			rspReceive.setResultCode(rsp.getResultCode());
			rspReceive.setResultMsg(rsp.getResultMsg());
			rspReceive.setClassifyInfos(rsp.getClassifyInfos());
			// The server's result code, converted with Integer.valueOf, becomes the method's
			// return value.
			resultcode = Integer.valueOf(rsp.getResultCode());
		}

		return resultcode;
	}

	public int getOpusList(String seriesType, String classifyId,
			Integer pageNum, Integer pageSize, OpusListRsp rspReceive) {

		int resultcode = CONNECT_ERROR;
		OpusListReq req = new OpusListReq();
		OpusListRsp rsp = new OpusListRsp();

		req.setMsgType(MSG_TYPE_1);
		req.setSeriesType(seriesType);
		req.setPageNum(pageNum);
		req.setPageSize(pageSize);

		// Fixed identity values are sent with every opus list request, whatever the caller passes.
		// getClassifyList does not set these fields.
		req.setAppId("1001");
		req.setCountry("CN");
		req.setLanguage("zh");
		req.setClassifyId(classifyId);
		req.setImsi("460000000000001");
		req.setSid("350000000000001");
		req.setUserId("13800000000");
		req.setUserType(0);

		String xmlReq = HttpPostXmlUtil
				.obj2xml(new Class[] { OpusListReq.class }, req);

		String xmlRsp = HttpPostXmlUtil.postXmlText(URL, xmlReq, TIME_OUT, LOG);

		if (xmlRsp != null) {
			rsp = (OpusListRsp) HttpPostXmlUtil.xml2obj(
					new Class[] { OpusListRsp.class }, xmlRsp);
			rspReceive.setMsgType(rsp.getMsgType());
			rspReceive.setResultCode(rsp.getResultCode());
			rspReceive.setResultMsg(rsp.getResultMsg());
			// Only the opus list is copied, along with the message type and result fields.
			rspReceive.setOpusInfos(rsp.getOpusInfos());
			resultcode = Integer.valueOf(rsp.getResultCode());
		}

		return resultcode;
	}

	public int getOpusDetail(String seriesType, String contentCode,
			ViewOpusDetailRsp rspReceive) {

		int resultcode = CONNECT_ERROR;
		ViewOpusDetailReq req = new ViewOpusDetailReq();
		ViewOpusDetailRsp rsp = new ViewOpusDetailRsp();

		req.setMsgType(MSG_TYPE_2);
		req.setSeriesType(seriesType);
		req.setContentCode(contentCode);

		// These are the same fixed identity values that getOpusList sends.
		req.setAppId("1001");
		req.setCountry("CN");
		req.setLanguage("zh");
		req.setImsi("460000000000001");
		req.setSid("350000000000001");
		req.setUserId("13800000000");
		req.setUserType(0);

		String xmlReq = HttpPostXmlUtil.obj2xml(
				new Class[] { ViewOpusDetailReq.class }, req);

		String xmlRsp = HttpPostXmlUtil.postXmlText(URL, xmlReq, TIME_OUT, LOG);

		if (xmlRsp != null) {
			rsp = (ViewOpusDetailRsp) HttpPostXmlUtil.xml2obj(
					new Class[] { ViewOpusDetailRsp.class }, xmlRsp);
			rspReceive.setMsgType(rsp.getMsgType());
			rspReceive.setResultCode(rsp.getResultCode());
			rspReceive.setResultMsg(rsp.getResultMsg());
			// A detail reply reuses the opusInfos field, rather than holding a single object.
			rspReceive.setOpusInfos(rsp.getOpusInfos());
			resultcode = Integer.valueOf(rsp.getResultCode());
		}

		return resultcode;
	}

	public int getChapterDetail(String seriesType, String contentCode,
			Integer pageNum, Integer pageSize, ViewChapterDetailRsp rspReceive) {

		int resultcode = CONNECT_ERROR;
		ViewChapterDetailReq req = new ViewChapterDetailReq();
		ViewChapterDetailRsp rsp = new ViewChapterDetailRsp();

		req.setMsgType(MSG_TYPE_3);
		req.setSeriesType(seriesType);
		req.setContentCode(contentCode);
		req.setPageNum(pageNum);
		req.setPageSize(pageSize);

		// Every chapter request asks for the fixed definition "hd"; callers cannot choose another.
		req.setDefinition("hd");

		req.setAppId("1001");
		req.setCountry("CN");
		req.setLanguage("zh");
		req.setImsi("460000000000001");
		req.setSid("350000000000001");
		req.setUserId("13800000000");
		req.setUserType(0);

		String xmlReq = HttpPostXmlUtil.obj2xml(
				new Class[] { ViewChapterDetailReq.class }, req);

		String xmlRsp = HttpPostXmlUtil.postXmlText(URL, xmlReq, TIME_OUT, LOG);

		if (xmlRsp != null) {
			// Unlike the other methods, this one also passes ChapterDetail and AccessUrl, so
			// xml2obj is given those classes as well when it reads the chapter data.
			rsp = (ViewChapterDetailRsp) HttpPostXmlUtil.xml2obj(new Class[] {
					ViewChapterDetailRsp.class, ChapterDetail.class,
					AccessUrl.class }, xmlRsp);
			rspReceive.setMsgType(rsp.getMsgType());
			rspReceive.setResultCode(rsp.getResultCode());
			rspReceive.setResultMsg(rsp.getResultMsg());
			// Only the chapter details are copied, along with the message type and result fields.
			rspReceive.setChapterDetails(rsp.getChapterDetails());
			resultcode = Integer.valueOf(rsp.getResultCode());
		}

		return resultcode;
	}

}
