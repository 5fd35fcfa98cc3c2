/*
 * Orders StockDataField entries by their key fields, using the keys' own compareTo ordering.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class KeyComparator implements Comparator<StockDataField> {

    @Override
    public int compare(final StockDataField a, final StockDataField b) {
        return a.key.compareTo(b.key);
    }
}
