/*
 * Immutable pair of booleans with shared constants for three common combinations; the one-argument
 * constructor leaves extra false.
 */
package com.quarelia.util;

/**
 * <p>Holds two boolean flags.
 */
public class Flags2 {
	public final boolean checked;
	public final boolean extra;
	
	public static final Flags2 NONE = new Flags2(false);
	public static final Flags2 CHECKED = new Flags2(true);
	/**
	 * This is the only constant with extra set.
	 */
	public static final Flags2 CHECKED_EXTRA = new Flags2(true, true);
	
	public Flags2(final boolean checked) {
		this(checked, false);
	}
	
	public Flags2(final boolean checked, final boolean extra) {
		this.checked = checked;
		this.extra = extra;
	}
}
