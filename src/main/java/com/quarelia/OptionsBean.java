package com.quarelia;

/** The options of a view: a bean that is copied and compared field by field. */
public class OptionsBean<T> extends ValueCollector<T> {

	/** Adds the names of the fields that the options refer to; the base options name none (subclasses add theirs). */
	public void collectStrings(java.util.Set<String> strings) throws SettingsException {
	}
}
