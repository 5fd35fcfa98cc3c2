package com.quarelia.pub;

/**
 * Markers that a change event carries among the things it concerns (see {@code ChangeEvent2.hasFlag(Object)}), as
 * {@code Constants.REFRESH_FLAG} is one.
 */
public final class ChangeFlag {

	/** Marks a change that the program makes itself, which the cycling of the views does not stop for. */
	public static final Object INTERNAL = new Object();

	/** Marks a change made while the user drags a control; the cycling of the views stops for it. */
	public static final Object DRAG = new Object();

	/** Marks a change made as the user lets go of a dragged control; the cycling of the views stops for it. */
	public static final Object RELEASE = new Object();

	/** Marks a change repeated while the user holds a key or button down; the cycling of the views stops for it. */
	public static final Object REPEAT = new Object();

	/** Marks a change the user made by editing a value; the cycling of the views stops for it. */
	public static final Object EDIT = new Object();

	private ChangeFlag() {
	}
}
