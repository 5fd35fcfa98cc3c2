/*
 * Maps each VariantKind to a CurveNode implementation and to that implementation's size, so
 * callers switch on the kind in one place. Both methods throw IllegalArgumentException for a kind
 * with no case, with its message built from parts decoded at class load.
 */
package com.quarelia.datamodel;

import java.util.List;

public final class EngineFactory {
	/**
	 * Only LINEAR and CUBIC use every argument. PSEUDO_LINEAR ignores nk, and CONSTANT uses only
	 * sink. A null kind throws NullPointerException at the switch.
	 */
	public static CurveNode create(final VariantKind kind, final CurveNode model, final Limit v, final List<WeightedLong> nk, PageList sink) {
		switch (kind) {
			case LINEAR:
			return new ListImpl(model, v, nk, sink);

			case PSEUDO_LINEAR:
			return new PseudoLinearModel(model, v, sink);

			case CUBIC:
			return new CubicCurveNode(model, v, nk, sink);

			case CONSTANT:
			return new PlainImpl(sink);

			default:
			throw new IllegalArgumentException(messages[1] + kind + messages[3]);
		}
	}

	/**
	 * CUBIC reports cubicOrder() where the other kinds report dimensionCount().
	 */
	public static int getSize(VariantKind kind) {
		switch (kind) {
			case LINEAR:
			return ListImpl.dimensionCount();

			case PSEUDO_LINEAR:
			return PseudoLinearModel.dimensionCount();

			case CUBIC:
			return CubicCurveNode.cubicOrder();

			case CONSTANT:
			return PlainImpl.dimensionCount();

			default:
			throw new IllegalArgumentException(messages[2] + kind + messages[0]);
		}
	}

	/**
	 * Four message fragments, read at indices 1 and 3 by create and at 2 and 0 by getSize.
	 */
	private static final String[] messages;
	static {
		String[] temps = new String[4];
		int t = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0011';
		int offset = -1;
		int mask = 38;
		boolean lastSegment = false;
		// Two packed segments are read in turn, each with its own mask and first chunk length.
		// Every chunk is XORed with a seven-value rotating key, and the character after a chunk
		// gives the next chunk's length.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
					key = 6;
					break;

					case 1:
					key = 89;
					break;

					case 2:
					key = 70;
					break;

					case 3:
					key = 71;
					break;

					case 4:
					key = 107;
					break;

					case 5:
					key = 18;
					break;

					default:
					key = 58;
					break;
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			temps[t++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastSegment) {
				break;
			}
			// second packed segment
			packed = "";
			packedLength = "".length();
			chunkLength = '\f';
			offset = -1;
			mask = 88;
			lastSegment = true;
		}
		messages = temps;
	}
}
