package com.quarelia.dm._legacy;

/**
 * The publish method that drops the table and creates it again before the rows are inserted (REPLACE_TABLE in the converter's terms).
 */
final class PublishMethodReplace {

	private PublishMethodReplace() {
	}

	/** The stored value of this publish method, as {@link AbstractPublishTarget#publishMethodInternal} holds it. */
	static String instance() {
		return AbstractPublishTarget.methodKindFourth.getValue();
	}
}
