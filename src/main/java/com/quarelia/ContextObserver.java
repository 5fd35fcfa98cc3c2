package com.quarelia;

public interface ContextObserver {
	void handleAdded(Context2 event);

	void handleRemoved(Context2 event);

	void handleChanged(ChangeEvent2 event);
}
