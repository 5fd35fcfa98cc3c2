package com.quarelia.pub;

import com.quarelia.DataTable2;

import javax.swing.JMenuItem;

/** The item of the file menu's settings that names the table whose view kind the menu switches (FileMenuContributor). */
class KindMenuItem extends JMenuItem {

	final DataTable2 kind;

	KindMenuItem(DataTable2 kind) {
		super(kind == null ? null : kind.getDisplayName());
		this.kind = kind;
		setEnabled(kind != null);
	}
}
