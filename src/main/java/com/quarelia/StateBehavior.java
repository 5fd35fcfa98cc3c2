package com.quarelia;

/**
 * A state that a {@link StateManager} makes current for its table: activated when it
 * becomes current, deactivated when another one replaces it.
 */
public interface StateBehavior {

	void activate(DataTable2 context);

	void deactivate(DataTable2 context);
}
