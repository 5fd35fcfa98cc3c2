package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Map;

/**
 * The fields of the TokenAnalyst bitcoin streams that a user can pick, by name ({@link TransactionFieldRegistry}):
 * of the confirmed and of the unconfirmed transactions. No field names of these streams are given anywhere in the
 * program, so both are empty (as {@link BtcFieldDefaults} and {@link TokenAnalystFields}).
 */
public final class BtcFieldSets {

	private BtcFieldSets() {
	}

	public static Map<String, NamedSource> transactionFields() {
		return Collections.emptyMap();
	}

	public static Map<String, NamedSource> unconfirmedTransactionFields() {
		return Collections.emptyMap();
	}
}
