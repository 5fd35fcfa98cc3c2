package com.quarelia;

/**
 * A listener that a view keeps on its model's state: it takes the model's change events
 * (the full-screen window's and the view menu's listeners on their tables).
 */
public interface StateListener extends ModelListener {

	default boolean isActive() { return true; }
}
