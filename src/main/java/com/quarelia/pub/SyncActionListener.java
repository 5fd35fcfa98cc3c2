/*
 * Lets the user edit file security settings from the file menu. It reads the editor's current
 * settings and shows the settings editor. A non-null result is applied only if it differs from the
 * old settings.
 */
package com.quarelia.pub;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncActionListener implements ActionListener {

	final FileMenu owner;
	
	SyncActionListener(final FileMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final EditorFactory editor = this.owner.getContext().getEditor();
		final FileSecuritySettings oldSettings = FileSecuritySettings.fromSettings(editor);
		final FileSecuritySettings newSettings = FileSecuritySettings.showEditor(owner.getContext(), editor);
		if (newSettings == null) return;
		if (oldSettings.equals(newSettings)) return;
		// Applying runs inside a logging scope that is closed even if applyTo throws.
		ActivityLog scope = Logger2.pushScope();
	    try {
	    	newSettings.applyTo(editor, true);
	    } finally {
	      scope.close();
	    }
	}

}
