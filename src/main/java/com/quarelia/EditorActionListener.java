/*
 * One ActionListener type serves three sources. Each constructor sets just one of the three
 * targets and nulls the other two. actionPerformed checks toolbar, then overlay, and only falls
 * through to the editor context when both are null.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {

	final EditorContext o;
			
	final RichTextToolbar toolbar;

	final DateLabelOverlay overlay;

	EditorActionListener(EditorContext o) {
		this.o = o;
		this.toolbar = null;
		this.overlay = null;
	}

	EditorActionListener(RichTextToolbar toolbar) {
		this.o = null;
		this.toolbar = toolbar;
		this.overlay = null;
	}

	/** Enter in the in-place editor of a range slider's end: commits the value and closes the editor. */
	EditorActionListener(DateLabelOverlay overlay) {
		this.o = null;
		this.toolbar = null;
		this.overlay = overlay;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
        if (toolbar != null) {
            // With no editor pane the toolbar action does nothing.
            if (toolbar.getEditorPane() == null) return;
            if (toolbar.getEditorPane().isEditable()) {
                // The kit is refreshed only while the pane is editable.
                toolbar.editorKit.refresh();
            }
            return;
        }
        if (overlay != null) {
            overlay.closeEditor();
            return;
        }
        // Reached only through the EditorContext constructor, since the other two constructors set
        // o to null.
        o.reloadView();
    }	
}
