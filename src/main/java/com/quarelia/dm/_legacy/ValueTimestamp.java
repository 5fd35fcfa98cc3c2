package com.quarelia.dm._legacy;

class ValueTimestamp {

	final ItemNode value;
	final long timestamp;

	ValueTimestamp(ItemNode value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

}
