/*
 * An enum of label keys with a single constant, FORMAT.
 */
package com.quarelia;

public enum LabelKeys {
	FORMAT;
}
