/*
 * Builds a copy of a change event bound to a different model. Selection indices are carried across
 * by remapping them into the new model.
 */
package com.quarelia;

public class StateCopier {
	
	public static ChangeEvent2 copyState(AbstractModelWrapper newModel, ChangeEvent2 oldEvent, boolean preserve) {
		ChangeEvent2 newEvent = oldEvent.rebind(newModel);
		// Indices are remapped only for a non-empty event; otherwise the new event keeps the
		// indices that rebind gave it.
		if (!oldEvent.isEmpty())
			newEvent.indices = SelectionCopier.remapIndices(oldEvent.getContext(), newModel, oldEvent.indices, preserve);
		return newEvent;
	}

}
