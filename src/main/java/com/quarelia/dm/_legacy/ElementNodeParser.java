/*
 * Turns a DOM element into a ParsedElement by passing the element to its constructor.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

class ElementNodeParser implements ElementReader<ParsedElement> {

    @Override
    public com.quarelia.dm._legacy.ParsedElement read(final org.w3c.dom.Element element)
        throws IOException {
        return new ParsedElement(element);
    }
}
