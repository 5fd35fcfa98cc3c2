package com.quarelia.standardviews;

import com.quarelia.util.ValueUtils;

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
