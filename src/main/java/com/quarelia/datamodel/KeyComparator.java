/*
 * Orders any two objects by the labels the given PagedFetcher gives for them, compared null-safely
 * through ObjectUtil.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ObjectUtil;

import java.util.Comparator;

class KeyComparator implements Comparator
{
	final PagedFetcher keyExtractor;

	KeyComparator(PagedFetcher keyExtractor) {
		this.keyExtractor = keyExtractor;
	}
    
	@Override
    public int compare(Object a, Object b) {
        return ObjectUtil.compareNullSafe(this.keyExtractor.label(a), this.keyExtractor.label(b));
    }
}
