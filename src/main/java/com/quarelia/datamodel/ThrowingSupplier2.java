/*
 * Supplies a value and may throw IOException or ProcessError.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessError;

import java.io.IOException;

@FunctionalInterface
interface ThrowingSupplier2<T> {
	T get() throws IOException, ProcessError;
}
