package com.quarelia.bean;

public interface PropertyChangeListener2<T> {

	/**
	 * Called when a property of a bean has a value that has changed
	 */
	void onChange(String prefix, T old_value, T new_value, DiffListener diffi, String dbg_id, String id, ExclusionBase ex, boolean dbg_verbose);
}
