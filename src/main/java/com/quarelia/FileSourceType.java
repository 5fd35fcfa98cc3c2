package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Where the file that a file reference names comes from.
 */
public enum FileSourceType {
	/** A file that ships with the program. */
	BUNDLED,
	/** A file at a URL. */
	URL,
	/** A file attached to the project. */
	PROJECT_ATTACHMENT;

	private static Bean[] sharedBeans;

	public static void setSharedBeans(Bean[] value) {
		sharedBeans = value;
	}

	public static Bean[] getSharedBeans() {
		return sharedBeans;
	}
}
