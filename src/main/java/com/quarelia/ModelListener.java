package com.quarelia;

/**
 * Listens to the change events of a model: the views register one with the
 * event sources of their document and selection.
 */
public interface ModelListener extends ChangeHandler {

	@Override
	void handle(ChangeEvent2 event);
}
