package com.quarelia.standardviews;

import com.quarelia.util.ValueUtils;

import java.util.Arrays;

class CacheKey {
	final Object key;
	final boolean showBackground;
	final boolean enabled;
	final boolean hideInactive;

	CacheKey(Object key, boolean showBackground, boolean enabled, boolean hideInactive) {
		this.key = key;
		this.showBackground = showBackground;
		this.enabled = enabled;
		this.hideInactive = hideInactive;
	}

	/** The key of a heat map's value range: the shade (selected or unselected values) and the cell's attribute. */
	CacheKey(int shade, Object key) {
		this(Arrays.asList(Integer.valueOf(shade), key), false, false, false);
	}

	/** Equal keys hash alike (equals compares the same fields), so the heat map's ranges are found again. */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {key, Boolean.valueOf(showBackground), Boolean.valueOf(enabled), Boolean.valueOf(hideInactive)});
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CacheKey)) {
			return false;
		}

		CacheKey ck = (CacheKey) other;
		if (!ValueUtils.equalObjects(key, ck.key)) {
			return false;
		}

		if (showBackground != ck.showBackground) {
			return false;
		}

		if (enabled != ck.enabled) {
			return false;
		}

		if (hideInactive != ck.hideInactive) {
			return false;
		}

		return true;
	}
}
