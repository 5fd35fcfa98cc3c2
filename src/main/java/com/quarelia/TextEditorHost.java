package com.quarelia;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * The component that a {@link TextEditController} edits the text of: it shows the text,
 * switches between showing and editing, and holds the components that take part in editing.
 */
public interface TextEditorHost {

	JTextComponent getTextComponent();

	Callbacks getCommands();

	JComponent getComponent();

	List<JComponent> getComponentList();

	void refresh();

	void setReadOnly(boolean readOnly);

	void setTitle(String title);

	void setEditMode(boolean editable);

	void insertText(String text, boolean editable);

	void openDocument(String text, boolean changed);

	void save();

	void close();

	void setPopupMenu(JPopupMenu popupMenu);

	boolean isDirty();
}
