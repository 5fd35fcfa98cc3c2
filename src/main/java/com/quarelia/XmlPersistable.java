package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

/**
 * A value that can be written to and read from XML and text, and copied.
 */
public interface XmlPersistable {

	XmlPersistable copy();

	/** The value as texts, for showing with the given context. */
	String[] toStrings(DataTable2 context, int variables, boolean deep);

	NamedElement toElement(SerializerOptions options);

	void fromElement(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException;

	void writeTo(ObjectWriter out);
}
