package com.quarelia.dm._legacy;

import java.util.Comparator;

class KeyComparator implements Comparator<BeanFilter> {

    @Override
    public int compare(final BeanFilter a, final BeanFilter b) {
        return a.key.compareTo(b.key);
    }
}
