package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * The shared bean marker that {@link ImageSearchQuery} reads while it builds its filters and sets when it is hashed
 * outside a bean context. (util.Distribution and datamodel.Distribution are other things.)
 */
class Distribution {

	private static Bean[] beans;

	static Bean[] getBeans() {
		return beans;
	}

	static void setBeans(Bean[] value) {
		beans = value;
	}
}
