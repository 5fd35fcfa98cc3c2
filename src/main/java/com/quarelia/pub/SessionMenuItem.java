package com.quarelia.pub;

import com.quarelia.DataTable2;

import javax.swing.JMenuItem;

/** The item of the file menu that names the session's table (FileMenuContributor): its title. */
class SessionMenuItem extends JMenuItem {

	final DataTable2 table;

	SessionMenuItem(DataTable2 table) {
		super(table == null ? null : table.getTitle());
		this.table = table;
		setEnabled(table != null);
	}
}
