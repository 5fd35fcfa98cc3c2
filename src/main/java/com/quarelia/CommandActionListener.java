/*
 * Opens the SQL dialog for whatever tree node is selected when a menu command fires. It reaches
 * the document through its owner's own owner and takes the selected node from the source tree. The
 * app context and data table come from the active view, and the dialog texts are two entries of
 * this class's string table, looked up through Messages.getText.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.Messages;

class CommandActionListener implements ActionListener {

	final PopupMenuActions owner;

	CommandActionListener(PopupMenuActions owner) {
		this.owner = owner;
	}

	/**
	 * Reads the selection and the active view again on every event, so the dialog always works on
	 * the state at the time of the click.
	 */
	public void actionPerformed(ActionEvent ev) {
		SelectionTreeNode nd = owner.owner.document.getSource().getTree().getSelectedNode().getTreeNode();
		AppContext2 ac = owner.owner.document.getActiveView().appContext;
		DataTable2 dc = owner.owner.document.getActiveView().table;
		QueryActions.showSqlDialog(ac, dc, nd, Messages.getText(strings[0]), Messages.getText(strings[1]));
	}

	// ---- string table ----
	private static final String[] strings;
	static {
		// Two slots, matching the two entries used as dialog texts in actionPerformed.
		String[] r = new String[2];
		int ri = 0;
		String k = "";
		int l = k.length();
		int len = ' ';
		int pos = -1;
		if (k.length() > 0) while (true) {
			pos++;
			char[] j = k.substring(pos, pos + len).toCharArray();
			int t = 0;
			do {
				j[t] = (char) (j[t] ^ (111 ^ ((t % 7 == 0) ? 42 : (t % 7 == 1) ? 9 : (t % 7 == 2) ? 42 : (t % 7 == 3) ? 43 : (t % 7 == 4) ? 51 : (t % 7 == 5) ? 30 : 21)));
				t++;
			} while (t < j.length);
			r[ri++] = new String(j).intern();
			if ((pos += len) < l) len = k.charAt(pos); else break;
		}
		strings = r;
	}
}
