/*
 * Action that undoes the last edit through the script editor's undo manager, ignoring a
 * CannotUndoException.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.undo.CannotUndoException;

class UndoAction extends BaseAction
{
	final ScriptEditorPane history;
	
	UndoAction(ScriptEditorPane target, String text, Icon icon)
	{
		super(text, icon);
		history = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try {
			history.undoManager.undo();
		}
		catch (CannotUndoException ex) {
			// Nothing to undo; ignored.
		}
		// Runs whether or not the undo succeeded, so the editor's undo state is refreshed after
		// every attempt.
		history.updateUndoState();
	}

}
