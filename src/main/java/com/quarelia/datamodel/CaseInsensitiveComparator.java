/*
 * Orders period summaries case-insensitively, first by prefix and then by name, lowercasing both
 * with the shared locale and comparing null-safely. The record argument given to the constructor
 * is ignored.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

class CaseInsensitiveComparator implements Comparator<PeriodSummary> {
    CaseInsensitiveComparator(Record2 record2) {
    }

    @Override
    public int compare(PeriodSummary o1, PeriodSummary o2) {
        String name1 = o1.prefix.toLowerCase(Locales.LOCALE);
        String name2 = o2.prefix.toLowerCase(Locales.LOCALE);
        // The name is compared only when the prefixes tie, so "ab"/"z" sorts before "AB"/"b" only
        // if the prefixes differ.
        if (!ValueUtils.equalObjects(name1, name2)) {
            return ValueUtils.compareNullSafe(name1, name2);
        }
        
        name1 = o1.name.toLowerCase(Locales.LOCALE);
        name2 = o2.name.toLowerCase(Locales.LOCALE);
        return ValueUtils.compareNullSafe(name1, name2);
    }
}
