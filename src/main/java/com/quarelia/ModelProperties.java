package com.quarelia;

/**
 * The change tags of a model: a change event carries the tags of what it changed,
 * and the handlers of the model's views test them with {@link ChangeEvent2#affects(Object)}.
 */
public final class ModelProperties {

	public static final OrderedName DATA = new OrderedName("model.data");
	public static final OrderedName LAYOUT = new OrderedName("model.layout");
	public static final OrderedName ORIENTATION = new OrderedName("model.orientation");
	public static final OrderedName STATE = new OrderedName("model.state");
	public static final OrderedName SELECTION = new OrderedName("model.selection");
	public static final OrderedName STARTUP = new OrderedName("model.startup");
	public static final OrderedName FILTER = new OrderedName("model.filter");

	private ModelProperties() {
	}

	/**
	 * Whether the change asks for the model to be read again: a change of its data, or,
	 * where the change of all items counts too, a change of all items.
	 */
	public static boolean requiresReload(ChangeEvent2 event, boolean includeAllItems) {
		return event.affects(DATA) || (includeAllItems && event.affectsAll());
	}
}
