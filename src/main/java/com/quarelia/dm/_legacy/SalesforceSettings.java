package com.quarelia.dm._legacy;

/**
 * The limits of the Salesforce bulk writes ({@link BulkRecordWriter}). As the program's other settings
 * ({@link com.quarelia.Settings3}), each starts from the system property {@code quarelia.<name>} where that is given,
 * else from its default.
 */
enum SalesforceSettings {
	/** The most rows sent in one batch of a bulk job: the bulk API's limit of records per batch. */
	BATCH_SIZE(10000);

	private final int value;

	SalesforceSettings(final int defaultValue) {
		this.value = Integer.getInteger("quarelia." + name(), defaultValue);
	}

	int getInt() {
		return value;
	}
}
