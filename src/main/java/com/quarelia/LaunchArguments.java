package com.quarelia;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * The arguments of this virtual machine, handed on to a program that this one launches, so that
 * it runs with the same settings.
 */
public class LaunchArguments {

	/**
	 * The arguments that this virtual machine was started with, before the main class.
	 */
	public static List<String> list() {
		return new ArrayList<String>(ManagementFactory.getRuntimeMXBean().getInputArguments());
	}
}
