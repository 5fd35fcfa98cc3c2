/*
 * Orders two-element lists by a case-insensitive comparison of their first elements, putting a
 * null, wrongly sized or null-headed list first.
 */
package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

class FirstElementComparator implements Comparator < List > {
		final ChartSessionImpl owner;
		
		FirstElementComparator(ChartSessionImpl owner) {
			this.owner = owner;
		}

		@Override
		public int compare(List a, List b) {
			if (a == null || a.size() != 2 || a.get(0) == null) {
				return -1;
			} else if (b == null || b.size() != 2 || b.get(0) == null) {
				return 1;
			} else {
				// First elements must be Strings, or these casts throw ClassCastException.
				return ((String) a.get(0)).compareToIgnoreCase((String) b.get(0));
			}
		}
	}
