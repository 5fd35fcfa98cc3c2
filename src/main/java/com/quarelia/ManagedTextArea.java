/*
 * JTextArea whose six constructors each pass their arguments to the matching JTextArea constructor
 * and then hand the component to ComponentUtil.manage.
 */
package com.quarelia;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class ManagedTextArea extends JTextArea {
    public ManagedTextArea() {
        // manage always runs last, after the superclass constructor has set up the document, text
        // and size.
        ComponentUtil.manage(this);
    }

    public ManagedTextArea(String string) {
        super(string);
        ComponentUtil.manage(this);
    }

    public ManagedTextArea(Document document) {
        super(document);
        ComponentUtil.manage(this);
    }

    public ManagedTextArea(int rows, int columns) {
        super(rows, columns);
        ComponentUtil.manage(this);
    }

    public ManagedTextArea(String string, int rows, int columns) {
        super(string, rows, columns);
        ComponentUtil.manage(this);
    }

    public ManagedTextArea(Document document, String string, int rows, int columns) {
        super(document, string, rows, columns);
        ComponentUtil.manage(this);
    }
}
