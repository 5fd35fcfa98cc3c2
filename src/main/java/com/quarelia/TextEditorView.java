package com.quarelia;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * An editor of text in the user interface: its text component, the components that make it up
 * and its commands.
 */
public interface TextEditorView extends TextEditorHost {

	JTextComponent getTextComponent();

	Callbacks getCommands();

	JComponent getComponent();

	List<JComponent> getComponentList();

	boolean isInputActive();

	void refresh();

	void setReadOnly(boolean readOnly);

	void setTitle(String title);
}
