package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

/**
 * The shared bean table that the filter expression parser tests while it scans a text: the scan goes on to the
 * end of the text while the table is there, and it always is.
 */
class BeanPool {

	private static final Bean[] pool = new Bean[2];

	static Bean[] getPool() {
		return pool;
	}
}
