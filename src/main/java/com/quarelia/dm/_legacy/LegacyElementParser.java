/*
 * ElementReader that turns a DOM element into XmlBackedSettings by passing it to the constructor.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

class LegacyElementParser implements ElementReader<XmlBackedSettings> {
	
	@Override
	public XmlBackedSettings read(Element e) throws IOException {
		return new XmlBackedSettings(e);
	}
}
