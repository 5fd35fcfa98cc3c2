package com.quarelia;

/** Holds the command of the menu being chosen; none is set until one is. */
public class MenuCommands {

	private static String currentCommand;

	public static String getCurrentCommand() {
		return currentCommand;
	}
}
