package com.quarelia.datamodel;

@FunctionalInterface
public interface ReportFetcher {

	/**
	 * Fetch the value for the given interface key.
	 * @throws Exception
	 */
	LabeledValue fetch(String interfaceKey) throws Exception;

	default LabeledValue fetchAt(String interfaceKey, long time) throws Exception {
		// The time is ignored by default
		return fetch(interfaceKey);
	}
}
