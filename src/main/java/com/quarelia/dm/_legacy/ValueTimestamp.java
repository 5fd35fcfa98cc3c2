/*
 * Immutable pair of a tree node and a long timestamp.
 */
package com.quarelia.dm._legacy;

class ValueTimestamp {

	final TreeNode value;
	final long timestamp;

	ValueTimestamp(TreeNode value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

}
