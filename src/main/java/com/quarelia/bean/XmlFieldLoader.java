package com.quarelia.bean;

import java.lang.reflect.Field;

import org.jdom2.Element;

/**
 * Loads a bean field from a serialized source.
 */
public interface XmlFieldLoader {


	/**
	 * Loads the field data from given XML source.
	 * 
	 * @param object
	 * 			bean to load the field data into
	 * 
	 * @param field
	 * 			bean field to load the data into
	 * 
	 * @param ctx
	 * 			serializer options
	 * 
	 * @param source
	 * 			XML source containing the field data to load
	 * 
	 * @param skipInline
	 * 			loader flag
	 */
	void loadFromXml(Bean object, Field field, SerializerOptions ctx, Element source, boolean skipInline) throws ClassNotFoundException, IllegalAccessException, InstantiationException;


	void loadFromSource(Bean object, Field field, SerializerOptions ctx, NamedElement e);


}
