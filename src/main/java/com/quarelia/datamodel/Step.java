package com.quarelia.datamodel;

public interface Step {
	default void onStart() {
	}

	DataTable apply(DataTable table, ProgressMonitor progressListener) throws Exception;

	default void onFinish() {
	}
}
