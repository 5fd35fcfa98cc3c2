/*
 * Handles the link action of a text editor inside an edit session. With no selected text, a target
 * that is not an EditableTextComponent, an embedded active selection or no target, it asks for a
 * name and inserts an anchor at the text pane. It then finishes the session when the session state
 * is nonzero, and otherwise goes on to ask for a link and apply it to the selected range.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.html.HTML;

import com.quarelia.pub.ChooseNameAction;

class SelectionLinkListener implements ActionListener {
	SelectionLinkListener(LinkEditorAction action) {
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditSession session = EditSession.start(action.editor);
		// The state is read right after the session starts and decides whether inserting an anchor
		// ends the action.
		int state = EditSession.state();
		int selStart = action.editor.getTextPane().getSelectionStart();
		int selEnd = action.editor.getTextPane().getSelectionEnd();
		if (selStart == selEnd
				|| !(action.editor.getTarget() instanceof EditableTextComponent)
				|| (action.editor.getActiveSelection() != null) && action.editor.getActiveSelection().isEmbedded()
				|| action.editor.getTarget() == null) {
			String name = ChooseNameAction.chooseName(action.editor.getTextPane(), action.editor.getDialogParent(), true);
			if (name == null) {
				return;
			}
			BlockFactory.insertHtmlSafely(action.editor.getTextPane(), name,
					HTML.Tag.A);
			if (state != 0) {
				session.finish();
				return;
			}
		}

		String link = ChooseNameAction.chooseName(action.editor.getTarget(), action.editor.getDialogParent(), false);
		// no link chosen
		if (link == null) {
			return;
		}
		// The range is the one read before any dialog was shown, so an empty selection gives an
		// empty range here.
		BlockFactory.applyLinkAttribute(link, action.editor.getTarget(), selStart,
				selEnd);
		session.finish();
	}

	final LinkEditorAction action;
}
