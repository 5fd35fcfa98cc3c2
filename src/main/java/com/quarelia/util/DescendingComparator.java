package com.quarelia.util;

import java.util.Comparator;

/**
 * Orders NamedCounter objects by count, highest first: counts 5 and 3 give 3 - 5 = -2, so the 5
 * sorts ahead.
 */
class DescendingComparator implements Comparator<NamedCounter> {
    final WordCounter owner;

    DescendingComparator(WordCounter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(NamedCounter first, NamedCounter second) {
        return second.getCount() - first.getCount();
    }
}
