package com.quarelia;

public interface ContextObserver {
	void handleAdded(DataTable2 event);

	void handleRemoved(DataTable2 event);

	void handleChanged(ChangeEvent2 event);
}
