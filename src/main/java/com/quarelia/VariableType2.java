package com.quarelia;

/**
 * How the value of a variable is chosen: freely, from a range or from a list of choices.
 */
public enum VariableType2 {
	FREE,
	RANGE,
	CHOICE;

	private static int flag;
	private static int nextId;

	public static int getFlag() {
		return flag;
	}

	public static int peekNextId() {
		return nextId;
	}

	public static void setId(int id) {
		nextId = id;
	}
}
