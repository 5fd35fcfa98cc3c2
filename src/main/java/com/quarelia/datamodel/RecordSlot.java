package com.quarelia.datamodel;

/**
 * The two output connectors of the de-duplication block ({@link KeyGroupingWriter}): the start slot takes the first
 * record of each group of records with the same key, the end slot the records that repeat a key.
 */
public final class RecordSlot {

	private static final ConnectorParameter START = connector("unique");

	private static final ConnectorParameter END = connector("duplicates");

	private RecordSlot() {
	}

	private static ConnectorParameter connector(String name) {
		ConnectorParameter connector = new ConnectorParameter();
		connector.name = name;
		connector.optional = true;
		connector.isVarArg = false;
		return connector;
	}

	/** The output of the first record of each key group. */
	public static ConnectorParameter getStartSlot() {
		return START;
	}

	/** The output of the records that repeat a key already seen. */
	public static ConnectorParameter getEndSlot() {
		return END;
	}
}
