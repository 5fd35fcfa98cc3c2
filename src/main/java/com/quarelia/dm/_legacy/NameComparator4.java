/*
 * Orders NamedItem2 values by their name field using a null-safe comparison; compare does not use
 * the stored owner.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ValueUtils;

import java.util.Comparator;

	class NameComparator4 implements Comparator<NamedItem2> {

		NameComparator4(PagedFetcher owner) {
			this.owner = owner;
		}

		public int compare(NamedItem2 o1, NamedItem2 o2) {
			return ValueUtils.compareNullSafe(o1.name, o2.name);
		}

		final PagedFetcher owner;

	}
