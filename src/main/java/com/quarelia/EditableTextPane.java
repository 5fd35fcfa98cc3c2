package com.quarelia;

import javax.swing.JComponent;

/**
 * Text pane that a {@link TextEditorPanel} edits through: its editing
 * callbacks, and the component (the pane in its scroll container) that the
 * panel shows.
 */
public interface EditableTextPane {

	Callbacks getCallbacks();

	JComponent getComponent();
}
