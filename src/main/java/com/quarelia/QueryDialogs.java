package com.quarelia;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.quarelia.pub.MinorWindow;

/**
 * Dialogs that show a query: the filter that a window's options resolve to.
 */
public class QueryDialogs {

	/**
	 * Shows the filter resolved in the table under the description of what it is drawn from; the filter's text can
	 * be selected and copied.
	 */
	public static void showSqlDialog(MinorWindow window, DataTable2 table, SelectionTreeNode filter, String title, String source) {
		final JTextArea text = new JTextArea(filter == null ? "" : filter.describe(table), 8, 48);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		Dialogs.showMessage(window, title, source, new JScrollPane(text));
	}
}
