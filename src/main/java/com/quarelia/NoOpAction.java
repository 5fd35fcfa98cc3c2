package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An editor action that does nothing: it stands in for a default action of the editor kit
 * that the editor turns off ({@link StyledHtmlEditorKit#getActions()}).
 */
class NoOpAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
