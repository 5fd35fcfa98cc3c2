package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;

/**
 * An item of a breakdown view: the set of row positions that it stands for.
 */
public class Attribute2 {

	private static int[] flags;

	/** The row positions of this item. */
	private final IntSet positions;

	protected Attribute2(IntSet positions) {
		this.positions = positions;
	}

	/**
	 * The root item of the given row positions.
	 */
	public static Attribute2 create(IntSet positions) {
		return new Attribute2(positions);
	}

	/**
	 * The item that stands for the given row positions.
	 */
	public static Attribute2 of(IntSet positions) {
		return new Attribute2(positions);
	}

	public IntSet getPositions() {
		return positions;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Attribute2.flags = flags;
	}
}
