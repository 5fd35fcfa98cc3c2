/*
 * Bean visitor that adds the inputField of each Filter2 node it visits to a SortedSet owned by the
 * caller; nodes of other types and null fields are passed over, and visit returns true for every
 * node.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.PropertyPath;

import java.util.SortedSet;

class InputFieldCollector extends BeanVisitor<PropertyPath> {

    /**
     * Filled in place and shared with the caller; because the set is sorted, a field met in
     * several filters is kept once.
     */
    final SortedSet fields;

    InputFieldCollector(SortedSet fields) {
        this.fields = fields;
    }

    @Override
    public boolean visit(Bean node, PropertyPath path) {
        if (node instanceof Filter2) {
            Filter2 f = (Filter2) node;
            if (f.inputField != null) {
                fields.add(f.inputField);
            }
        }
        return true;
    }
}
