package com.quarelia.pub;

import com.quarelia.ActionTarget2;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.ViewSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The editor of the view's title in the file menu (FileMenuContributor): its item shows the title of the target's
 * table and, when chosen, asks for a new one and sets it.
 */
class EditorField implements ActionListener {

	final ActionTarget2 target;
	final JMenuItem menuItem;

	EditorField(ActionTarget2 target) {
		this.target = target;
		final DataTable2 table = target.getTable();
		this.menuItem = new JMenuItem(table == null ? null : ViewSettings.getTitle(table));
		this.menuItem.setEnabled(table != null);
		this.menuItem.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final DataTable2 table = target.getTable();
		if (table == null) {
			return;
		}
		final String title = Dialogs.showInput(menuItem, menuItem.getText(), null, ViewSettings.getTitle(table));
		if (title == null) {
			return;
		}
		final ChangeEvent2 event = ChangeEvent2.create(table);
		ViewSettings.setTitleSet(table, title, event);
		table.fireChange(event);
		menuItem.setText(title);
	}
}
