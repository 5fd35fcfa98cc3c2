package com.quarelia.standardviews.common.azalea;

import com.quarelia.SubsetSelection;
import com.quarelia.util.HashUtils;
import com.quarelia.util.ValueUtils;

/**
 * Identifies an item selection: the item path that it is made for, the
 * subset node of its level and the layout that orders it.
 */
public class SelectionContext {
    final Attribute2 attribute;
    final SubsetSelection node;
    final LayoutKey layout;

    SelectionContext(Attribute2 attribute, SubsetSelection node, LayoutKey layout) {
        this.attribute = attribute;
        this.node = node;
        this.layout = layout;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SelectionContext)) {
            return false;
        }
        SelectionContext other = (SelectionContext) object;
        return ValueUtils.equalObjects(this.attribute, other.attribute)
                && ValueUtils.equalObjects(this.node, other.node)
                && ValueUtils.equalObjects(this.layout, other.layout);
    }

    @Override
    public int hashCode() {
        int hash = HashUtils.hashObject(HashUtils.INITIAL_HASH, this.attribute);
        hash = HashUtils.hashObject(hash, this.node);
        return HashUtils.hashObject(hash, this.layout);
    }
}
