package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

class CaseInsensitiveNameComparator implements Comparator<NamedText> {
	@Override public int compare(NamedText r1,NamedText r2) {
		return ValueUtils.compareNullSafe(r1.text.toLowerCase(Locales.INVARIANT),r2.text.toLowerCase(Locales.INVARIANT));
	}
}
