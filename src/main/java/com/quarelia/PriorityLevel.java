/*
 * Three priority constants; ordinal and compareTo follow declaration order: HIGH, LOW, MEDIUM.
 */
package com.quarelia;

public enum PriorityLevel {
	HIGH,
	LOW,
	MEDIUM;
}
