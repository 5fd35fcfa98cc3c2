package com.quarelia;

/**
 * A control that shows the value of an option: it tells its listeners when
 * the user changes the value, and shows the value again when asked.
 * A {@link WeakTargetFilter} keeps it up to date as its parent.
 */
public interface Observable extends ParentContext {

	/** The listeners that hear of the changes that the user makes. */
	ChangeNotifier2 getListeners();

	/** Where the control's changes come from: its listeners (a workspace attaches its event bus there). */
	default ChangeNotifier2 getEventSource() {
		return getListeners();
	}

	/** Shows the current value of the option again. */
	void refresh6();

	/** Brings the control up to date after its view was laid out again: shows the current value, as {@link #refresh6()}. */
	default void update() {
		refresh6();
	}

	/** Runs after the option's value was changed elsewhere: shows it again, as {@link #refresh6()}. */
	default void onBoundsChanged() {
		refresh6();
	}
}
