package com.quarelia.util;

import java.util.Comparator;

class DescendingComparator implements Comparator<NamedCounter> {
    final WordCounter owner;

    DescendingComparator(WordCounter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(NamedCounter obj1, NamedCounter obj2) {
        return obj2.getCount() - obj1.getCount();
    }
}
