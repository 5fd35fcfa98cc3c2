package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.DialogHelper;
import com.quarelia.Dialogs;
import com.quarelia.DimensionStore;
import com.quarelia.FieldValue;
import com.quarelia.bean.BeanEditorPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog that a source read from a connection is chosen in ({@link ComponentFactory}): the editor of a new
 * source on the connection, with OK and Cancel; OK gives the source as edited.
 */
class ConnectionDialog {

	static final ConnectionDialog instance = new ConnectionDialog();

	private ConnectionDialog() {
	}

	/**
	 * Shows the editor over the parent, with the message above it where one is given. Returns the edited source, or
	 * null where the dialog was cancelled or closed.
	 */
	FieldValue show(Component parent, String message, BeanEditorPanel editor, String title, boolean resizable, DimensionStore sizeStore) {
		final JPanel content = new JPanel(new BorderLayout());
		content.setOpaque(false);
		if (message != null) {
			content.add(new JLabel(message), BorderLayout.NORTH);
		}
		content.add(editor, BorderLayout.CENTER);
		final BaseAction2 result = DialogHelper.showDialog(parent, title, content,
				new BaseAction2[] { Dialogs.OK_ACTION, Dialogs.CANCEL_ACTION }, resizable, sizeStore);
		if (result != Dialogs.OK_ACTION) {
			return null;
		}
		return (FieldValue) editor.copyBean();
	}
}
