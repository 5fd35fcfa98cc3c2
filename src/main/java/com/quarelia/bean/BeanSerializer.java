/*
 * Serializer contract on top of Provider: resolve a named element from options, load state from a
 * JDOM Element, save to an ObjectWriter.
 */
package com.quarelia.bean;

import com.quarelia.util.ObjectWriter;

import org.jdom2.Element;

public interface BeanSerializer<T> extends Provider<T> {
	
	NamedElement resolve(SerializerOptions options);
	
	void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException;
	void save(ObjectWriter outputStream);

}
