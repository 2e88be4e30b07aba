/*
 * XStream driver that keeps XPP parsing but writes output through MyPrettyPrintWriter.
 */
package ability.content.common;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;

public class MyXppDriver extends XppDriver {

	@Override
	public HierarchicalStreamWriter createWriter(Writer out) {
		return new MyPrettyPrintWriter(out);
	}
}
