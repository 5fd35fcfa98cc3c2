package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanFlag;

/** The shared flag table that FileInfo tests while it reads an item; none is set unless a caller sets it. */
final class FlagRegistry {

	private static BeanFlag[] flags;

	private FlagRegistry() {
	}

	static BeanFlag[] flags() {
		return flags;
	}

	static void setFlags(BeanFlag[] value) {
		flags = value;
	}
}
