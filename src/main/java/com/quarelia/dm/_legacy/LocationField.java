package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.TypeTokens;

/**
 * A field that a location lookup answers with: a column of the table that {@link RemoteDataLoader#loadTable} makes
 * from the devices the service lists, read from each device's description under its key.
 */
public enum LocationField {
	LATITUDE("latitude", TypeTokens.DOUBLE),
	LONGITUDE("longitude", TypeTokens.DOUBLE);

	/** The key of the field in a device's description. */
	public final String key;

	/** The type of the field's column. */
	public final Class fieldType;

	LocationField(final String key, final Class fieldType) {
		this.key = key;
		this.fieldType = fieldType;
	}

	/** The name of the field's column: its key. */
	public String getName() {
		return key;
	}

	/**
	 * Sets up the loaded table for the fields: the columns take their type when the table is built, and the
	 * location fields ask for nothing more.
	 */
	public static void configure(final DataTable table) {
	}
}
