/*
 * A PrettyPrintWriter subclass that only passes its writer to the parent constructor.
 */
package ability.content.common;

import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

public class MyPrettyPrintWriter extends PrettyPrintWriter {

	public MyPrettyPrintWriter(Writer writer) {
		super(writer);
	}
}
