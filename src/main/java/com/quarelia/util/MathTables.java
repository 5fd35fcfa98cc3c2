/*
 * Two tables of doubles, built once by CacheFactory when the class loads.
 */
package com.quarelia.util;

class MathTables {

	static final double[] primaryTable = CacheFactory.createPrimaryTable();
	static final double[] secondaryTable = CacheFactory.createSecondaryTable();

	private MathTables() {
	}
}
