/*
 * Checks ContentProvider's four calls against the local test server. Each call returns 0 on
 * success and fills the response object passed in, or returns the server's result code when the
 * server reports an error. The XML test shows that HttpPostXmlUtil maps objects to XML and back
 * without loss. The last test loads the classes a second time with a changed setting, to show that
 * a server nobody answers on gives -1.
 */
package ability.content.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ability.content.common.HttpPostXmlUtil;
import ability.content.request.OpusListReq;
import ability.content.respone.ChapterDetail;
import ability.content.respone.ClassifyListRsp;
import ability.content.respone.OpusInfo;
import ability.content.respone.OpusListRsp;
import ability.content.respone.ViewChapterDetailRsp;
import ability.content.respone.ViewOpusDetailRsp;
import com.dalretra.mdm.util.PropertiesUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.StubServer;

/** The four content calls against the stand-in, and the XML / error rules they rest on. */
public class ContentProviderTest {

    private final ContentProvider provider = new ContentProvider();

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, since every test reads from the same server.
        StubServer.start();
    }

    @Test
    public void classifyListIsPaged() {
        ClassifyListRsp rsp = new ClassifyListRsp();
        // With arguments 2 and 2 exactly one entry comes back, id 103, so paging limits the
        // result.
        assertEquals(0, provider.getClassifyList("1", 2, 2, rsp));
        assertEquals("GetClassifyListRsp", rsp.getMsgType());
        assertEquals(1, rsp.getClassifyInfos().size());
        assertEquals("103", rsp.getClassifyInfos().get(0).getClassifyId());
        assertEquals("儿歌", rsp.getClassifyInfos().get(0).getClassifyName());
    }

    @Test
    public void opusListOfAClassify() {
        OpusListRsp rsp = new OpusListRsp();
        assertEquals(0, provider.getOpusList("1", "101", 1, 10, rsp));
        List<String> codes = new ArrayList<String>();
        for (OpusInfo o : rsp.getOpusInfos()) {
            codes.add(o.getContentCode());
        }
        // The codes come back in the server's order, checked as one list string.
        assertEquals("[OP1001, OP1002, OP1003]", codes.toString());
    }

    @Test
    public void opusDetail() {
        ViewOpusDetailRsp rsp = new ViewOpusDetailRsp();
        assertEquals(0, provider.getOpusDetail("1", "OP1001", rsp));
        OpusInfo o = rsp.getOpusInfos().get(0);
        assertEquals("小红帽", o.getOpusName());
        // Chapter counts are boxed Integers, so the expected value is boxed too.
        assertEquals(Integer.valueOf(3), o.getChapterCount());
    }

    @Test
    public void chapterDetailCarriesHdAccessUrls() {
        ViewChapterDetailRsp rsp = new ViewChapterDetailRsp();
        assertEquals(0, provider.getChapterDetail("1", "OP1001", 1, 2, rsp));
        assertEquals(2, rsp.getChapterDetails().size());
        ChapterDetail c = rsp.getChapterDetails().get(1);
        // Chapter indexes start at 1, so element 1 of the list is chapter 2.
        assertEquals(Integer.valueOf(2), c.getChapterIndex());
        assertEquals(1, c.getAccessUrls().size());
        assertEquals("hd", c.getAccessUrls().get(0).getDefinition());
        assertEquals("http://127.0.0.1:18090/files/content/OP1001/2-hd.mp4", c.getAccessUrls().get(0).getUrl());
    }

    @Test
    public void errorAnswerGivesItsResultCode() {
        ViewOpusDetailRsp rsp = new ViewOpusDetailRsp();
        // An unknown content code gives 2 both as the return value and in the response's
        // ResultCode, and the message names the code.
        assertEquals(2, provider.getOpusDetail("1", "NOPE", rsp));
        assertEquals("2", rsp.getResultCode());
        assertTrue(rsp.getResultMsg().contains("NOPE"));
    }

    @Test
    public void requestAndResponseRoundTripThroughXml() {
        OpusListReq req = new OpusListReq();
        req.setMsgType("GetOpusListReq");
        req.setClassifyId("101");
        req.setUserType(0);
        // The root element is the message type, and fields become capitalized elements such as
        // ClassifyId.
        String xml = HttpPostXmlUtil.obj2xml(new Class[] { OpusListReq.class }, req);
        assertTrue(xml, xml.startsWith("<GetOpusListReq>") && xml.contains("<ClassifyId>101</ClassifyId>"));
        OpusListReq back = (OpusListReq) HttpPostXmlUtil.xml2obj(new Class[] { OpusListReq.class }, xml);
        assertEquals("101", back.getClassifyId());
        // UserType comes back as the boxed 0 that was set, not null.
        assertEquals(Integer.valueOf(0), back.getUserType());

        // A response nested several levels deep: chapter list, chapter, URL list, URL.
        String rspXml = "<ViewChapterDetailRsp><MsgType>ViewChapterDetailRsp</MsgType><ResultCode>0</ResultCode>"
                + "<ChapterDetails><ChapterDetail><ChapterIndex>1</ChapterIndex><AccessUrls><AccessUrl>"
                + "<Url>u</Url></AccessUrl></AccessUrls></ChapterDetail></ChapterDetails></ViewChapterDetailRsp>";
        ViewChapterDetailRsp rsp = (ViewChapterDetailRsp) HttpPostXmlUtil.xml2obj(
                new Class[] { ViewChapterDetailRsp.class }, rspXml);
        assertEquals("u", rsp.getChapterDetails().get(0).getAccessUrls().get(0).getUrl());
        // Whitespace between tags is removed before comparing, so the writer's indentation does
        // not matter, but everything else must match character for character.
        assertEquals(rspXml, HttpPostXmlUtil.obj2xml(new Class[] { ViewChapterDetailRsp.class }, rsp).replaceAll(">\\s+<", "><"));
    }

    /** A fresh copy of the library whose setting names a loopback port nobody listens on. */
    @Test
    public void serverThatDoesNotAnswerGivesMinusOne() throws Exception {
        // Binding port 0 on loopback and closing it again gives a port that nothing listens on.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        List<URL> cp = new ArrayList<URL>();
        // The new loader gets every entry of the running class path.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.add(new File(e).toURI().toURL());
        }
        // Using the parent of the test's loader keeps the already loaded classes out of sight, so
        // PropertiesUtil's static config is loaded afresh and changing it does not affect the
        // other tests.
        try (URLClassLoader cl = new URLClassLoader(cp.toArray(new URL[0]), getClass().getClassLoader().getParent())) {
            // config is a private static field, so it is reached by reflection on the reloaded
            // class.
            Field config = cl.loadClass(PropertiesUtil.class.getName()).getDeclaredField("config");
            config.setAccessible(true);
            ((Properties) config.get(null)).setProperty("content_server_url", "http://127.0.0.1:" + port + "/capability/content");
            Class<?> rspClass = cl.loadClass(ClassifyListRsp.class.getName());
            Object p = cl.loadClass(ContentProvider.class.getName()).newInstance();
            // The method is looked up with the reloaded response class, because the test's own
            // ClassifyListRsp is a different class in this loader.
            Object result = p.getClass().getMethod("getClassifyList", String.class, Integer.class, Integer.class, rspClass)
                    .invoke(p, "1", 1, 10, rspClass.newInstance());
            assertEquals(-1, result);
        }
    }
}
