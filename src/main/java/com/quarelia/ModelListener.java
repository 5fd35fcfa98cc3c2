package com.quarelia;

/**
 * Listens to the change events of a model: the views register one with the
 * event sources of their document and selection. A listener either handles the
 * change event itself or hears it as a {@link ModelEvent} through
 * {@link #modelChanged(ModelEvent)}.
 */
public interface ModelListener extends ChangeHandler {

	@Override
	default void handle(ChangeEvent2 event) {
		modelChanged(new ModelEvent(event, null));
	}

	default void modelChanged(ModelEvent event) {
	}
}
