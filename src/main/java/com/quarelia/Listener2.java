package com.quarelia;

/**
 * Receives the result that a menu or action resolved for its component
 * (ComponentActionListener2, ColumnMenu, MatchStrategyTable).
 */
public interface Listener2<T> {

	void onResult(T result);
}
