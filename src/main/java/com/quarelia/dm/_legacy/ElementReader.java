/*
 * Reads one entity of type T from a DOM element.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

interface ElementReader<T extends AbstractEntity> {

	T read(Element e) throws IOException;

}
