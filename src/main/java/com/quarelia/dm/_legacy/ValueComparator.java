/*
 * Orders Country values by their sort keys through ValueUtils.compareNullSafe; the held loader
 * reference plays no part in the comparison.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class ValueComparator implements Comparator<Country> {
    final LocaleListLoader owner;

    ValueComparator(LocaleListLoader localeListLoader) {
        this.owner = localeListLoader;
    }

    @Override
    public int compare(Country country, Country country2) {
        return com.quarelia.util.ValueUtils.compareNullSafe(country.getSortKey(), country2.getSortKey());
    }
}
