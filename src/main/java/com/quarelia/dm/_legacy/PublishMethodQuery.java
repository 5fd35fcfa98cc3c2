package com.quarelia.dm._legacy;

/**
 * The publish method that updates the table's rows by the record key fields (UPDATE_DATA in the converter's terms).
 */
final class PublishMethodQuery {

	private PublishMethodQuery() {
	}

	/** The stored value of this publish method, as {@link AbstractPublishTarget#publishMethodInternal} holds it. */
	static String instance() {
		return AbstractPublishTarget.methodKindSecond.getValue();
	}
}
