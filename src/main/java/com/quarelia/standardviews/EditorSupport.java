package com.quarelia.standardviews;

import com.quarelia.bean.BeanEntry;

/** Holds the shared bean entries that the value editors consult; none is registered until one is set. */
public class EditorSupport {

	private static BeanEntry[] beans;

	public static BeanEntry[] getBeans() {
		return beans;
	}
}
