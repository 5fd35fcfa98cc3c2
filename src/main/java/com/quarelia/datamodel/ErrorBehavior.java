package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The error behavior values that the data model tells apart.
 */
public enum ErrorBehavior {
	ABORT;

	private static Bean[] holder;

	public static Bean[] getBeans() {
		return holder;
	}
}
