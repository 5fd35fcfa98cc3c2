package com.quarelia.datamodel;

/** The shared state table the block store tasks check (DownloadTask); set from the start. */
final class StateTable {

	private static int[] table = new int[1];

	private StateTable() {
	}

	static int[] getTable() {
		return table;
	}

	static void setTable(int[] value) {
		table = value;
	}
}
