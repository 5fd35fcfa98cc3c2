/*
 * Narrows the inherited table filter so that it also rejects one table name, fixed at class load
 * and matched without regard to case.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ValueUtils;

class NameFilter extends TableMetadataReader {

	private static final String excluded;
	static {
		char[] ck = "".toCharArray();
		for (int i=0; i<ck.length; i++) {
			char char_ = ck[i];
			// Each character is XORed with a key that cycles every seven positions.
			ck[i] = (char) ( char_ ^ (107 ^ ( i % 7 == 0 ? 71 : i % 7 == 1 ? 63 : i % 7 == 2 ? 105 : i % 7 == 3 ? 111 : i % 7 == 4 ? 82 : i % 7 == 5 ? 109 : 47 )) );
		}
		excluded = new String(ck).intern();
	}

	final DatabaseConnectionConfig context;
	
	NameFilter(DatabaseConnectionConfig context) {
		this.context = context;
	}

	@Override
	protected boolean acceptTable(String tableName) {
		if (!super.acceptTable(tableName)) {
			return false;
		}
		if (ValueUtils.equalIgnoreCase(tableName, excluded)) {
			return false;
		}
		return true;
	}
	
}
