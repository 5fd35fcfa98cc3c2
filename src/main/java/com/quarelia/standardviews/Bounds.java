/*
 * Holds two sets of bounds data: public corner and size fields that callers fill in directly, and
 * a lower/upper pair that only the two-argument constructor sets and only toString reads. The
 * static block builds the two text pieces that toString places between the class name and the two
 * values. Class initialisation runs that block before any toString call.
 */
package com.quarelia.standardviews;

/**
 * Convenience class combining commonly used bounds properties.
 */
public class Bounds {

    public double x1;
    public double y1;
    
    public double x2;
    public double y2;
    
    public double width;
    public double height;
    
    /**
     * Leaves every field at zero; subclasses or same-package code must set them afterwards.
     */
    protected Bounds() {
    }


	double lower;
	double upper;
	private static final String[] STRINGS;

	// Decodes the encoded strings used by toString()
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		if (packed.isEmpty()) {
			STRINGS = decoded;
		} else
		outer: while (true) {
			offset++;
			// Each chunk starts one character after the previous length marker and takes its
			// length from that marker; the first chunk's length is fixed at 9.
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			int limit = chunk.length;
			int key = 124;
			int state = chunk.length <= 1 ? 0 : 1;
			while (true) {
				if (state == 0) {
					int currentKey = key;
					char[] buffer = chunk;
					int at = pos;
					while (true) {
						char ch = buffer[at];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 73;
								break;
							case 1:
								mask = 50;
								break;
							case 2:
								mask = 54;
								break;
							case 3:
								mask = 73;
								break;
							case 4:
								mask = 87;
								break;
							case 5:
								mask = 75;
								break;
							default:
								mask = 94;
								break;
						}
						// Each character is XORed with the key combined with a mask that cycles
						// every seven positions.
						buffer[at] = (char) (ch ^ (currentKey ^ mask));
						pos++;
						if (key != 0) {
							break;
						}
						currentKey = key;
						buffer = chunk;
						at = key;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					decoded[count++] = new String(chunk).intern();
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public Bounds(double lower, double upper) {
		this.lower = lower;
		this.upper = upper;
	}

	@Override
	public String toString() {
		// For example, lower 1.0 and upper 2.0 give the class name, the first piece, 1.0, the
		// second piece, then 2.0.
		return getClass().getName() + STRINGS[0] + lower + STRINGS[1] + upper;
	}

}
