/*
 * Converts annotated request and response objects to and from XML with XStream, and sends XML text
 * to a server by HTTP POST. A caller serializes a request with obj2xml, passes the text to
 * postXmlText, and turns the reply text back into an object with xml2obj, giving the annotated
 * classes each time. No state is shared between calls, because each conversion builds its own
 * XStream.
 */
package ability.content.common;

import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.logging.Log;

/**
 * 以XML文本POST方式访问内容服务器，请求/应答对象与XML互转（XStream注解）
 */
public class HttpPostXmlUtil {

	private static final String CHARSET = "UTF-8";

	/**
	 * Each call builds a new XStream and registers the aliases from the given classes'
	 * annotations, so element names follow those annotations.
	 */
	private static XStream newXStream(Class[] cs) {
		XStream xstream = new XStream(new MyXppDriver());
		xstream.processAnnotations(cs);
		return xstream;
	}

	/**
	 * 对象转XML
	 */
	public static String obj2xml(Class[] cs, Object o) {
		return newXStream(cs).toXML(o);
	}

	/**
	 * XML转对象（只允许ability.content包下的类型）
	 */
	public static Object xml2obj(Class[] cs, String xml) {
		XStream xstream = newXStream(cs);
		// Permits types under ability.content and its subpackages to be created from the XML.
		xstream.allowTypesByWildcard(new String[] { "ability.content.**" });
		return xstream.fromXML(xml);
	}

	/**
	 * POST XML文本，timeout同时作为连接和读取超时（毫秒）
	 * 
	 * @return 应答内容，出错时返回null
	 */
	public static String postXmlText(String url, String xml, int timeout, Log log) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The one value bounds both the connect and each read, in milliseconds; 0 means no
			// limit.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(xml.getBytes(CHARSET));
			// Closing the stream completes the request body before the response code is read.
			out.close();
			int code = conn.getResponseCode();
			// Any status other than 200 yields null, the same as an exception, so callers cannot
			// tell the two apart.
			if (code != HttpURLConnection.HTTP_OK) {
				log.error("POST " + url + " HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString(CHARSET);
		} catch (Exception e) {
			log.error("POST " + url + " failed: " + e);
			return null;
		} finally {
			// conn is null only if openConnection failed; otherwise the connection is released on
			// success and on failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
