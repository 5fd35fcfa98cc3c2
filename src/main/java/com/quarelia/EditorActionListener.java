package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {

	final EditorContext o;
			
	final RichTextToolbar toolbar;

	EditorActionListener(EditorContext o) {
		this.o = o;
		this.toolbar = null;
	}

	EditorActionListener(RichTextToolbar toolbar) {
		this.o = null;
		this.toolbar = toolbar;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
        if (toolbar != null) {
            if (toolbar.getEditorPane() == null) return;
            if (toolbar.getEditorPane().isEditable()) {
                toolbar.editorKit.refresh();
            }
            return;
        }
        o.reloadView();
    }	
}
