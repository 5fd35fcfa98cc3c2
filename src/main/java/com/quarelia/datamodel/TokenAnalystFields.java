package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * The fields that a new unconfirmed-transactions stream ({@link TokenAnalystBtcUnconfirmedTransactionsStreamOptions})
 * starts with. No field names of the stream are given anywhere in the program, so none is selected until the user
 * picks them.
 */
public enum TokenAnalystFields {
	DEFAULT_FIELDS;

	/** A new list of the default field names. */
	public ArrayList<String> defaultFieldNames() {
		return new ArrayList<String>();
	}
}
