package com.quarelia;

/**
 * The editor panel whose sequence-type selector is a {@link ModelSelector}: when the chosen type changes, the panel
 * shows the controls of that type and tells that its content changed.
 */
public interface SequencePanel {
	/** Shows the controls that belong to the newly chosen type. */
	void resetSelection();

	/** Tells that the panel's content changed. */
	void notifyChanged();
}
