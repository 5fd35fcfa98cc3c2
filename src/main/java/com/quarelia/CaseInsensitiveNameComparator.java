/*
 * Orders StringStamp entries by their text, lowercased with Locales.INVARIANT so case and the
 * default locale do not affect order.
 */
package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

class CaseInsensitiveNameComparator implements Comparator<StringStamp> {
	@Override public int compare(StringStamp r1,StringStamp r2) {
		return ValueUtils.compareNullSafe(r1.text.toLowerCase(Locales.INVARIANT),r2.text.toLowerCase(Locales.INVARIANT));
	}
}
