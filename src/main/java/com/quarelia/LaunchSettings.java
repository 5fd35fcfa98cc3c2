/*
 * Keeps one static argument array; getArgs returns null until setArgs runs.
 */
package com.quarelia;

public class LaunchSettings {

	private static String[] args;

	public static void setArgs(String[] args) {
		LaunchSettings.args = args;
	}

	public static String[] getArgs() {
		return args;
	}

}
