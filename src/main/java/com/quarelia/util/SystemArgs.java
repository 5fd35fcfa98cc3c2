package com.quarelia.util;

/**
 * The table that the task import (entity TaskImportEndpoint) reads before it goes through the uploaded files;
 * unset until a class sets it while it loads.
 */
public final class SystemArgs {

	private static String[] args;

	private SystemArgs() {
	}

	public static void setArgs(String[] args) {
		SystemArgs.args = args;
	}

	public static String[] getArgs() {
		return args;
	}
}
