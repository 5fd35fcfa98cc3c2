/*
 * A table transformation whose apply may throw any exception, with start and finish hooks that do
 * nothing unless overridden.
 */
package com.quarelia.datamodel;

public interface Step {
	default void onStart() {
	}

	DataTable apply(DataTable table, Grid progressListener) throws Exception;

	default void onFinish() {
	}
}
