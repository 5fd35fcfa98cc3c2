package com.quarelia;

/**
 * A state that a {@link StateManager} makes current for its table: activated when it
 * becomes current, deactivated when another one replaces it; while current it handles
 * the manager's actions.
 */
public interface StateBehavior extends ActionHandler {

	void activate(DataTable2 context);

	void deactivate(DataTable2 context);
}
