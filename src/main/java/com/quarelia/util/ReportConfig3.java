package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * Holds the shared marker beans that the file access audit reads while it writes its counts. Unset (null) by
 * default, so the audit logs every counted file.
 */
public final class ReportConfig3 {

	private static Bean[] beans;

	private ReportConfig3() {
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(final Bean[] value) {
		beans = value;
	}
}
