package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

/**
 * A value that can be written to and read from XML and text, and copied.
 */
public interface XmlPersistable extends BeanSerializer<XmlPersistable> {

	XmlPersistable copy();

	/** The value as texts, for showing with the given context. */
	String[] toStrings(DataTable2 context, int variables, boolean deep);

	NamedElement toElement(SerializerOptions options);

	void fromElement(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException;

	void writeTo(ObjectWriter out);

	/* the bean serializer's names for the same steps */

	@Override
	default XmlPersistable get2() {
		return copy();
	}

	@Override
	default NamedElement resolve(SerializerOptions options) {
		return toElement(options);
	}

	@Override
	default void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		fromElement(options, element);
	}

	@Override
	default void save(ObjectWriter out) {
		writeTo(out);
	}
}
