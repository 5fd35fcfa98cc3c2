/*
 * Pairs an int index with an untyped value.
 */
package com.quarelia.util;

public interface IndexedValue2 {
	int index();
	Object value();
}
