package com.quarelia;

/**
 * A control that a view lays out among its own: whether it takes the compact (one-line) size, and whether the user can
 * select it (a text field with its accessory is compact and is not selected as a whole).
 */
public interface ViewControl {

	boolean isCompact();

	boolean isSelectable();
}
