/*
 * An AWT event that carries a gesture source, a phase from the KIND constants and a double delta,
 * all set by the constructor and read back through getters. paramString builds a debug label from
 * the event id, the phase and the delta, taking its words from a static string table. The labels
 * chosen also depend on CompassBorderLayout.defaultSpacing().
 */
package com.quarelia;

import java.awt.AWTEvent;

public class GestureEvent extends AWTEvent {
	
	
	public static final int EVENT_ID_START = 601;
	public static final int EVENT_ID_END = 601;
	public static final int EVENT_ID_DEFAULT = 601;
	
	
	
	/**
	 * Phase values passed to the constructor and matched in paramString; any other value gets the
	 * fallback label STRINGS[0].
	 */
	public static final int KIND_START = 1;
	public static final int KIND_MOVE = 2;
	public static final int KIND_END = 3;
	public static final int KIND_CANCEL = 4;
	public static final int KIND_FLING = 5;
	
	
	
	/**
	 * The same object is passed to the AWTEvent superclass; keeping it in a GestureSource field
	 * lets getGestureSource return it without a cast.
	 */
	GestureSource gestureSource;
	double delta;
	int phase;
	
	
	private static final String[] STRINGS = new String[10];
	
	static {
		// Decode the packed string tables
		int count = 0;
		// The count from the first table becomes the start index of the second, so their strings
		// fill consecutive slots.
		count = unpack("", 12, 20, count);
		unpack("", 24, 28, count);
	}
	
	/**
	 * The first segment has the given length; after each segment one char gives the length of the
	 * next, and the next free index is returned.
	 */
	private static int unpack(final String packed, int length, final int seed, int count) {
		int pos = 0;
		if (packed.length() == 0) return count;
		while (true) {
			STRINGS[count++] = unmask(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// Each following segment is prefixed by its length
			length = packed.charAt(pos);
			pos++;
		}
	}
	
	private static String unmask(final String part, final int seed) {
		final char[] chars = part.toCharArray();
		int i = 0;
		do {
			// The key for each char is seed ^ maskFor(i % 7), cycling through seven values.
			chars[i] = (char) (chars[i] ^ (seed ^ maskFor(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static int maskFor(final int index) {
		switch (index) {
			case 0:
				return 69;
			case 1:
				return 70;
			case 2:
				return 82;
			case 3:
				return 80;
			case 4:
				return 42;
			case 5:
				return 116;
			default:
				return 118;
		}
	}
	
	
	
	public GestureEvent(final GestureSource gestureSource, final int id, final int phase, final double delta) {
		// The id is stored by AWTEvent and read back through the inherited id field in
		// paramString.
		super(gestureSource, id);
		this.gestureSource = gestureSource;
		this.phase = phase;
		this.delta = delta;
	}
	
	
	public GestureSource getGestureSource() {
		return gestureSource;
	}
	
	
	public double getDelta() {
		return delta;
	}
	
	
	public int getPhase() {
		return phase;
	}
	
	
	@Override
	public String paramString() {
		// With non-zero spacing every branch below yields STRINGS[4] for the id and STRINGS[0] for
		// the phase; only zero spacing selects the per-case labels.
		final int spacing = CompassBorderLayout.defaultSpacing();
		String str;
		switch (id) {
			case EVENT_ID_START:
				str = spacing != 0 ? STRINGS[4] : STRINGS[8];
				break;
			default:
				str = STRINGS[4];
		}
		
		String phaseStr;
		switch (phase) {
			case KIND_CANCEL:
				phaseStr = spacing != 0 ? STRINGS[0] : STRINGS[7];
				break;
				
			case KIND_END:
				phaseStr = spacing != 0 ? STRINGS[0] : STRINGS[1];
				break;
				
			case KIND_FLING:
				phaseStr = spacing != 0 ? STRINGS[0] : STRINGS[6];
				break;
				
			case KIND_MOVE:
				phaseStr = spacing != 0 ? STRINGS[0] : STRINGS[9];
				break;
				
			case KIND_START:
				phaseStr = spacing != 0 ? STRINGS[0] : STRINGS[3];
				break;
				
			default:
				phaseStr = STRINGS[0];
				break;
		}
		
		final double delta = this.delta;
		
		// Example: a delta of 2.5 ends the text as "2.5", after the id label, STRINGS[5], the
		// phase label and STRINGS[2].
		return str + STRINGS[5] + phaseStr + STRINGS[2] + delta;
	}
}
