/*
 * Adapts LabelledItem construction to ElementReader: each read builds a new LabelledItem from the
 * element and the map given at construction.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Factory class for creating {@link LabelledItem}s from XML descriptions.
 */
class ElementParser implements ElementReader<LabelledItem>
{
    final Map map;
    
    
    ElementParser(final Map map)
    {
        this.map = map;
    }
    
    @Override
    public LabelledItem read(final Element element)
        throws IOException
    {
        return new LabelledItem(element, map);
    }
}
