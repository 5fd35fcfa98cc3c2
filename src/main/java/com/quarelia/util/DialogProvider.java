/*
 * Builds and shows a non-modal dialog owned by the window that holds the given component, with an
 * ActionOwner panel built from the model as content; call() returns the dialog once visible.
 */
package com.quarelia.util;

import com.quarelia.AppDialog;
import com.quarelia.BaseAction;
import com.quarelia.WindowPositioner;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

class
DialogProvider extends ResultTask2<JDialog> {
	
	
// FIELDS
	
	// The component from which this dialog should be opened.
	final Component parent;
	
	final CacheSupport model;
	
	
// METHODS


	DialogProvider(Component parent, CacheSupport model)
	{
		super();
		this.parent = parent;
		this.model = model;
	}


	@Override
	public
	JDialog call()
	{
		Window window = WindowPositioner.getWindowOf(DialogProvider.this.parent);
		JDialog dlg;
		// The owner's type picks the AppDialog constructor, and any window that is not a Dialog is
		// cast to Frame.
		if ( window instanceof Dialog ) {
			dlg = new AppDialog((Dialog)window, strings[0], false/*non-modal*/) ;
		} else {
			dlg = new AppDialog((Frame)window, strings[1], false/*non-modal*/) ;
		}
		// Non-modal but exclude from window hierarchy modality:
		WindowPositioner.excludeFromModality(dlg);
		
		final ActionOwner panel = new ActionOwner(DialogProvider.this.model);
		dlg.setContentPane(panel);
		
		BaseAction.install(dlg, dlg.getRootPane());
		
		// Added before pack() and setVisible(), so the listener is in place for the first window
		// event.
		dlg.addWindowListener(new DialogCloser(this, dlg, panel));
		dlg.pack();
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);

		return dlg;
	}


// CONSTANTS


	private static final String[] strings = new String[]{
		"",
		""
	};

	
}
