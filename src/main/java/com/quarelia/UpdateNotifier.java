package com.quarelia;

/**
 * Tells the listeners of a table's model that settings of it changed (SetValueTask, ClearBindingTask): one change event
 * of the model that carries the names of what changed.
 */
public final class UpdateNotifier {

	private UpdateNotifier() {
	}

	/** Fires on the model a change event named with the given names. */
	public static void notifyChanged(DataTable2 model, OrderedName[] names) {
		ChangeEvent2 event = ChangeEvent2.createDefault(model);
		event.setNames(names);
		model.fireChange(event);
	}
}
