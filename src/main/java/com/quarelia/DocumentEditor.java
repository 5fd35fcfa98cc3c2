/*
 * Defines what a document editor must provide: opening, saving, closing and refreshing a document,
 * inserting text, editable and read-only state, a dirty flag, and its Swing components, popup menu
 * and command callbacks.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public interface DocumentEditor extends ComponentProvider, EditableTextPane {
	
	public void close();
	
	public void openDocument(String file, boolean expand);
	
	public void save();
	
	public void setTitle(String title);

	public void refresh();
	
	public void insertText(String text, boolean replace);
	
	public void setEditable(boolean editable);
	
	public Callbacks getCommands();
	
	public JComponent getComponent();
	
	public void setPopupMenu(JPopupMenu popup);
	
	public boolean isDirty();
	
	public void setReadOnly(boolean readOnly);
	
	public boolean isVisible();

	public JTextComponent getTextComponent();

}
