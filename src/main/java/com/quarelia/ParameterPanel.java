package com.quarelia;

/**
 * The control flag that the parameter panels read while they update their look (SliderParameterPanel): 0, the
 * default, keeps a themed border once it is set; settable.
 */
public class ParameterPanel {

	private static int state = 0;

	public static int getState() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}
}
