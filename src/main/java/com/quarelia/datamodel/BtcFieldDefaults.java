package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * The fields that a new confirmed-transactions stream ({@link TokenAnalystBtcConfirmedTransactionsStreamOptions})
 * starts with. No field names of the stream are given anywhere in the program, so none is selected until the user
 * picks them.
 */
public enum BtcFieldDefaults {
	DEFAULTS;

	/** A new list of the default field names. */
	public ArrayList<String> fieldNames() {
		return new ArrayList<String>();
	}
}
