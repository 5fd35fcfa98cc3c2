package com.quarelia;

/**
 * The tag of the code that runs, as the spinner models read it (ValueSpinnerModel2): null where none is set, as the
 * other tags of this package (ArrowShape.getTag(), SystemInfo2.getTag()).
 */
final class TagState {

	private static String tag;

	private TagState() {
	}

	static String current() {
		return tag;
	}
}
