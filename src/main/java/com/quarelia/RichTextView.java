package com.quarelia;

/**
 * A view that shows rich text and that a {@link TextEditController} can switch into editing.
 */
public interface RichTextView extends TextEditorHost {

	/**
	 * Whether the view shows content of its own rather than its empty state.
	 */
	boolean isContentActive();
}
