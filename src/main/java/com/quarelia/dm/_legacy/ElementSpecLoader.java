package com.quarelia.dm._legacy;

import java.io.StringReader;

import com.quarelia.bean.BeanXml;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Loads an element spec from the XML file the key names (its root element is the spec).
 */
final class ElementSpecLoader {

	private ElementSpecLoader() {
	}

	static ElementSpec load(final String key) throws Exception {
		final String xml = ResourceLoader2.load(key).getContent();
		return new ElementSpec(BeanXml.parseXmlReader(new StringReader(xml)).getDocumentElement());
	}
}
