package com.quarelia;

/**
 * Who wrote a message of a dashboard chat: the user or the assistant.
 */
public enum MessageRole {
	USER,
	ASSISTANT;

	private static int[] indexTable;

	public static int[] getIndexTable() {
		return indexTable;
	}

	public static void applyIndexTable(int[] table) {
		indexTable = table;
	}
}
