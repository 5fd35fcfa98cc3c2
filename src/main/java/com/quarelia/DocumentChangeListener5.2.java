package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener5 implements DocumentListener {
    final StyledHtmlEditorKit owner;

    DocumentChangeListener5(StyledHtmlEditorKit _owner) {
        owner = _owner;
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        ((HtmlEditorPane) owner.editor).getHelp().update();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
