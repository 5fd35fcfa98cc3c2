package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {

    final RichTextToolbar toolbar;

    EditorActionListener(RichTextToolbar toolbar0) {
        toolbar = toolbar0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (toolbar.getEditorPane() == null) return;
        if (toolbar.getEditorPane().isEditable()) {
            toolbar.editorKit.refresh();
        }
    }
}
