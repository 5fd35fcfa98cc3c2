/*
 * Format handler that accepts inputs tagged with its XmlDataSource's tag and marks their import
 * options as XML text.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FormatHandler;
import com.quarelia.ImportOptions;
import com.quarelia.NameFilter3;
import com.quarelia.TextType;

class XmlTextTypeFilter extends FormatHandler {
    final XmlDataSource order;

    XmlTextTypeFilter(XmlDataSource order) {
        this.order = order;
    }

    @Override
    public boolean accepts(NameFilter3 kind) {
        return kind.containsTag(order.getTag());
    }

    @Override
    protected void applyOptions(ImportOptions options, NameFilter3 data) {
        super.applyOptions(options, data);
        // Set after the base call so it overrides any text type set there.
        options.textType = TextType.XML;
    }
}
