/*
 * ElementReader that builds a TypedReportItem from each XML element. It returns the item only when
 * its type is in the allowed set and null otherwise, so callers must handle null.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.Set;

import org.w3c.dom.Element;

class TypeFilterParser
implements ElementReader<TypedReportItem> {
    final Set allowedTypes;

    TypeFilterParser(Set types) {
        this.allowedTypes = types;
    }

    @Override
    public TypedReportItem read(Element element) throws IOException {
        TypedReportItem typedReportItem = new TypedReportItem(element);
        if (typedReportItem != null && this.allowedTypes.contains(typedReportItem.type)) {
            return typedReportItem;
        }
        return null;
    }
}
