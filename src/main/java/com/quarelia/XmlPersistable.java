package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

/**
 * A value that can be written to and read from XML and text, and copied: a part of a filter group
 * ({@link BeanConvertible}) under its own names.
 */
public interface XmlPersistable extends BeanConvertible {

	@Override
	XmlPersistable copy();

	/** The value as texts, for showing with the given context. */
	String[] toStrings(DataTable2 context, int variables, boolean deep);

	NamedElement toElement(SerializerOptions options);

	void fromElement(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException;

	@Override
	void writeTo(ObjectWriter out);

	/* the filter part's names for the same steps */

	@Override
	default String[] splitValues(DataTable2 context, int variables, boolean deep) {
		return toStrings(context, variables, deep);
	}

	@Override
	default NamedElement createBean(SerializerOptions options) {
		return toElement(options);
	}

	@Override
	default void readElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		fromElement(options, element);
	}

	/** The value is held as written and names nothing in the table: there is nothing to check against it. */
	@Override
	default boolean readFrom(ResolverBase resolver) {
		return false;
	}
}
