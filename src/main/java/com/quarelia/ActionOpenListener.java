package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that edits a link within an edit session
 */
class ActionOpenListener
implements ActionListener 
{
	ActionOpenListener(ActionOwner2 owner){this.owner = owner;}
	
	final ActionOwner2 owner;

	/**
	 * Edit the link
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final EditSession editSession = EditSession.open(owner.editor);
		BlockFactory.editLink(owner.editor.getSelection());
		editSession.close();
	}
}
