package com.quarelia;

/**
 * The selection of a list that a {@link ListSelectionNavigator} moves through: the item chosen, and the step that
 * confirms it.
 */
public interface ItemChooser {

	/** Chooses the item; with confirm, the choice is confirmed at once (as {@link #confirmSelection()}). */
	void select(Object item, boolean confirm);

	/** The item chosen, or null. */
	Object getSelectedItem();

	/** Confirms the item chosen. */
	void confirmSelection();
}
