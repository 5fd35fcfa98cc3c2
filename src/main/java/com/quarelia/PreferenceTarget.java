package com.quarelia;

/** A binding of a value to the preferences: a session that is bound to one preferences map. */
public interface PreferenceTarget extends Session2 {

	/** Takes back what the target writes: its values are removed, so the defaults show again. */
	public void clear();
}
