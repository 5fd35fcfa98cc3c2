package com.quarelia;

/** Holds the marker that the value converters read while they are set up; none is set until one is. */
public class ConverterState {

	private static String state;

	public static String current() {
		return state;
	}
}
