package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * The marker array that the report exporter (ReportResponder) sets when it is first made, as its neighbours keep theirs.
 */
final class BeanRegistry {

	private static Bean[] beans;

	private BeanRegistry() {
	}

	static Bean[] getBeans() {
		return beans;
	}

	static void setBeans(Bean[] value) {
		beans = value;
	}
}
