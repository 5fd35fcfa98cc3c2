package com.quarelia;

public class Refreshs {

	/** Brings the whole table up to date: its views redraw all that they show of it. */
	public static void refresh(DataTable2 table) {
		table.refresh();
	}
}
