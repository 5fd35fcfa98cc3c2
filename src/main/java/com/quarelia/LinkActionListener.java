/*
 * Handles a link action on the editor. It begins an edit session and then, depending on the
 * selection, either inserts a new anchor into the text pane or applies a chosen URL to the
 * selected component's range. The session is ended once a link has been inserted in a non-zero
 * mode or applied to a selection.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.html.HTML;

class LinkActionListener implements ActionListener {
	final EditorPanel owner;

	LinkActionListener( final EditorPanel owner ) {
		this.owner = owner;
	}

	@Override public void actionPerformed( final ActionEvent event ) {
		final int mode = EditSession.currentMode();

		final EditSession qs = EditSession.begin( owner.editor );

		final int selStart = owner.editor.getTextPane().getSelectionStart();
		final int selEnd = owner.editor.getTextPane().getSelectionEnd();

		// A new link is inserted when the selection is empty, the selected component is missing or
		// is not editable text, or the current link reference is inline.
		if( selStart == selEnd || !(owner.editor.getSelectedComponent() instanceof EditableTextComponent) || owner.editor.getLinkRef() != null && owner.editor.getLinkRef().isInline() ||
				owner.editor.getSelectedComponent() == null )

		{ // No usable selection - insert a new link
			final String url = com.quarelia.pub.LinkChooser.chooseAction( owner.editor.getTextPane(), owner.editor.getLabel(), true );
			// A null URL from the chooser stops the action here.
			if( url == null ) return;
			BlockFactory.insertHtmlSafely( owner.editor.getTextPane(), url, HTML.Tag.A );
			// With mode 0, control falls through after inserting, so a second URL is chosen and
			// applied to the selected component below.
			if( mode != 0 ) {
				qs.end();
				return;
			}
		}

		// Alter the link on the selected item
		final String url = com.quarelia.pub.LinkChooser.chooseAction( owner.editor.getSelectedComponent(), owner.editor.getLabel(), false );
		if( url == null ) return;
		// The selection bounds captured before the chooser opened give the range the link
		// attribute is applied to.
		BlockFactory.applyLinkAttribute( url, owner.editor.getSelectedComponent(), selStart, selEnd );
		qs.end();

	}
}
