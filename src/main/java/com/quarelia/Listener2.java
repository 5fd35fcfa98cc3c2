package com.quarelia;

/**
 * Receives the result that a menu or action resolved for its component
 * (ComponentActionListener2, ColumnMenu, MatchStrategyTable); as the callback of such an action it is an
 * {@link ActionCallback} (ComponentActions.resolve takes it so).
 */
public interface Listener2<T> extends ActionCallback {

	void onResult(T result);
}
