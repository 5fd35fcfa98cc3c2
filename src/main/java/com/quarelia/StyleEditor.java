package com.quarelia;

/**
 * An editor of a view's style: it applies its changes to the style when it is ready (not in the middle of an
 * update of its own controls).
 */
public interface StyleEditor {

	boolean isReady();

	void applyChanges();
}
