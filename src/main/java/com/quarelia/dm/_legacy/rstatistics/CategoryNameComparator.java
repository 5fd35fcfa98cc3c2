package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.ValueUtils;

import java.util.Comparator;

class CategoryNameComparator implements Comparator {
    public int compare(Item a, Item b) {
        // sort by category first
        if (ValueUtils.equalObjects(a.category, b.category)) {
            // same category, sort by name
            return ValueUtils.compareNullSafe(a.name, b.name);
        } else {
            // different category, sort by category
            return ValueUtils.compareNullSafe(a.category, b.category);
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((Item) o1, (Item) o2);
    }
};
