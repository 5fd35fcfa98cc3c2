package com.quarelia;

/**
 * Hears of the changes that a table or its selection goes through; bound as a change handler (a selection's
 * listeners), it takes each change that the handler is given.
 */
public interface UpdateListener extends ChangeHandler {

	void update(ChangeEvent2 event);

	@Override
	default void handle(ChangeEvent2 event) {
		update(event);
	}
}
