package com.quarelia;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * The component that an editor is hosted in. Its users take different parts of it: a text editor's
 * handler ({@link EditorHandler}) shows and edits the host's text component; a typed value editor
 * (ValueEditorPanel3) lays its rows out in the host, hears its type choice through it and tells it of
 * each change.
 */
public interface EditorHost extends ItemListener, DelayedSource {

	/** The component that holds the text. */
	JTextComponent getTextComponent();

	void setEditable(boolean editable);

	/** Puts the text into the text component, editable or not. */
	void insertText(String text, boolean editable);

	/** The types that a value may be given, for the host's type selector. */
	Object[] getOptions();

	/** The row that the host shows under the label (made on first use). */
	JPanel getRow(String label);

	JCheckBox createCheckBox(String text);

	/** Tells the host that the value it edits has changed. */
	void contentChanged();
}
