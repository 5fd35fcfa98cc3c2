package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractNode;
import com.quarelia.KeyedList;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

/**
 * One entry of an {@link HtmlDetails} panel for a single value of a field (as the entry of the rows with no value):
 * the value as its label, and the rows that hold that value.
 */
class SingleEntryFormatter extends DetailsItem {

    private final Object value;

    SingleEntryFormatter(HtmlDetails details, Object value, AbstractNode field, boolean largeGap, int height, DetailsRowList container) {
        super(details, field, false, container);
        this.value = (value == null || ResourceStrings.isMissing(value)) ? TypeTokens.MISSING : value;
        title = label = String.valueOf(this.value);
    }

    @Override
    public String formatName(String name, boolean showExplanation, boolean treeAvailable) {
        return panel.formatSpan(name, id, null, null, !compact, treeAvailable);
    }

    @Override
    public AbstractCachedBitSet createTree() {
        return new KeyedList(node.getName(), value);
    }
}
