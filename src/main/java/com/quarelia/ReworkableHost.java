package com.quarelia;

import java.awt.Font;
import java.net.URL;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * A text editor that a document panel hosts: the host reads and changes its
 * text, its state and the parts that it offers to the panel.
 */
public interface ReworkableHost extends DocumentEditor {

	com.quarelia.pub.EditorFactory getDetails();

	void refresh7();

	TextUndoSupport getSettings();

	EditorBase getOwner();

	Renderer getIndex();

	HtmlEditorHelper getHelp();

	DataTable2 getDataSource();

	SelectionHandler getModel();

	TextUndoSupport getDisplay();

	String getText2();

	void setText2(String content);

	boolean isReady();

	Callbacks getCommands();

	void openDocument(String documentUrl, boolean refreshOld);

	JComponent getComponent();

	HtmlViewFactory getSelection();

	boolean isDirty();

	void setReadOnly(boolean readOnly);

	ComponentRegistry getState();

	Font getFont2();

	List<JComponent> getExtraComponents();

	void setTitle(String title);

	void insertText(String html, boolean isRichText);

	void setPopupMenu(JPopupMenu menu);

	JTextComponent getTextComponent();

	void save();

	void close();

	URL getUrl();

	boolean isSourceVisible();

	void setEditingAllowed(boolean editable);
}
