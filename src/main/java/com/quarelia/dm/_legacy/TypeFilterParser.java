package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.TreeSet;

import org.w3c.dom.Element;

class TypeFilterParser
implements ElementReader<TypedReportItem> {
    final TreeSet allowedTypes;

    TypeFilterParser(TreeSet treeSet) {
        this.allowedTypes = treeSet;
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
