package com.quarelia;

/** The display keys that a change event names where the size of a display changed (beside {@link LabelKeys}). */
public enum DisplayKeys {
	SIZE;
}
