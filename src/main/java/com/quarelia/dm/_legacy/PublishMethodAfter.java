package com.quarelia.dm._legacy;

/**
 * The publish method that empties the existing table before the rows are inserted (REPLACE_DATA in the converter's terms).
 */
final class PublishMethodAfter {

	private PublishMethodAfter() {
	}

	/** The stored value of this publish method, as {@link AbstractPublishTarget#publishMethodInternal} holds it. */
	static String instance() {
		return AbstractPublishTarget.methodKindThird.getValue();
	}
}
