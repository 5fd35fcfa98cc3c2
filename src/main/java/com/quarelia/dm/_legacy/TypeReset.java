package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * Record holding a type that is reset when applied.
 */
public class TypeReset extends  ElementTypeRegistry {

	public short type;

	/**
	 * Always resets the type to 0.
	 */
	@Override
	public void apply(DataTable2 table) {
		type = 0;
	}
}
