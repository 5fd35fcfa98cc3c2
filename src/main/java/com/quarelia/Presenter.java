package com.quarelia;

/**
 * Told of the filter group that an editor dialog has made (OpenEditorAction, DialogActionListener).
 */
public interface Presenter {

	/** The dialog was closed with OK and made {@code group}. */
	void apply(FilterGroup2 group);
}
