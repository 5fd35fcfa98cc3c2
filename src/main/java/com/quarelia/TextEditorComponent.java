package com.quarelia;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.event.DocumentListener;

/**
 * T must be a JTextPane that is also a DocumentEditor and a ResourceHost, so getEditor() returns
 * one object usable in all three roles.
 */
public interface TextEditorComponent<T extends JTextPane & DocumentEditor & ResourceHost> {
    String getText();

    String getDisplayName();

    void setText(String text);

    boolean contains(String str);

    void setDisplayName(String name);

    JComponent getView();

    /** The component that shows the editor, as it is added to a panel. */
    JComponent getComponent();

    /**
     * @return a list of view components
     */
    List<JComponent> getViews();

    void setBounds(Rectangle rect);

    T getEditor();

    void refresh();

    void clear();

    void savePreferences(Preferences2 prefs);

    void loadPreferences(Preferences2 prefs);

    void addDocumentListener(DocumentListener documentListener);
}
