package com.quarelia;

/**
 * An overlay drawn over a control that the user can also edit in place (as
 * {@link DateLabelOverlay} edits a range slider's labels). Its in-place editor is a delayed field whose source is the
 * overlay itself (DateLabelOverlay hands itself to DelayedUpdateValidatedTextField), so it is a {@link DelayedSource}:
 * a commit of the field is the overlay's commit.
 */
interface InteractiveOverlay extends DelayedSource {

	/** Whether the overlay takes the mouse and key events over its area. */
	boolean isInteractive();

	/** Commits the edit in progress when an outside event ends it. */
	void commitOnEvent();

	/** The field's commit is the overlay's: as {@link #commitOnEvent()}. */
	@Override
	default void commitChanges() {
		commitOnEvent();
	}

	/** An overlay that takes the events over its area takes its field's commits. */
	@Override
	default boolean isCommitAllowed() {
		return isInteractive();
	}
}
