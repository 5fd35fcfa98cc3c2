/*
 * A limit that takes a single value from its field, reading the cooked value at the source field's
 * depth, and that always reports itself as constant. Its label is the source field's name.
 * withPosition, withField and copy all keep the same key and the same Statistics object, so the
 * copies compare equal and values recorded through any of them land in the same stats.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.Statistics;
import java.util.List;

public class SimpleSample extends Limit<AbstractConfigNode> {
	private static final String[] TEXTS;

	// Decodes the texts used by toString()
	static {
		// Builds the three toString texts from one packed string. Each chunk's chars are XORed
		// with the seed and a mask picked by index, interned and stored in order. The first
		// chunk's length is the initial chunkLength, and each later length is read from the packed
		// string.
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int totalLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		if (encoded.length() == 0) TEXTS = decoded; else outer: while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] chars = chunk;
			int seed = 8;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int key = seed;
					char[] target = chars;
					int index = pos;
					while (true) {
						char[] out = target;
						int outIndex = index;
						int outKey = key;
						char current = target[index];
						int mask;
						// The mask repeats every seven chars of the chunk, e.g. index 8 uses the
						// case 1 mask.
						switch (pos % 7) {
							case 0:
								mask = 56;
								break;
							case 1:
								mask = 6;
								break;
							case 2:
								mask = 78;
								break;
							case 3:
								mask = 127;
								break;
							case 4:
								mask = 19;
								break;
							case 5:
								mask = 52;
								break;
							default:
								mask = 19;
								break;
						}
						out[outIndex] = (char) (current ^ (outKey ^ mask));
						pos++;
						// seed stays nonzero, so each pass through state 0 changes exactly one
						// char before the loop returns to the length check.
						if (seed != 0) {
							break;
						}
						key = seed;
						target = chars;
						index = seed;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String text = new String(chars).intern();
					decoded[count++] = text;
					// The char right after a chunk gives the next chunk's length, and the outer
					// loop's offset++ then steps past it.
					if ((offset += chunkLength) < totalLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					TEXTS = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public SimpleSample(AbstractConfigNode source) {
		super(source);
	}

	@Override
	public void collectValues(List<Double> items, List<Number> allCooked, boolean collectSampleStats) {
		// allCooked must have an entry at the source field's depth, and source must not be null.
		this.collectValue(items, allCooked.get(source.depth), collectSampleStats);
	}

	@Override
	public void collectValue(List<Double> items, Number number, boolean collectSampleStats) {
		// The value always goes into items as a double, but it reaches the shared stats only when
		// collectSampleStats is true.
		if ( collectSampleStats) stats.add(number);
		items.add(number.doubleValue());
	}

	@Override
	public SimpleSample withPosition(int i) {
		return new SimpleSample(source, i, stats, key);
	}

	@Override
	public SimpleSample withField(AbstractConfigNode f) {
		return new SimpleSample(f, position, stats, key);
	}
	/**
	 * position is unboxed when passed to the superclass, so a null position throws.
	 */
	public SimpleSample(AbstractConfigNode source, Integer position,Statistics<Number> stats, int key) {
		super(source, position, stats, key);
	}


	@Override
	public SimpleSample copy() {
		return new SimpleSample(source, position, stats, key);
	}

	public String toString() {
		String[] texts = SimpleSample.TEXTS;
		// Joins texts[2], source, texts[0], position, texts[1] and key in that order.
		return texts[2]+source+texts[0]+position+texts[1]+key;
	}
	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public String getLabel() {
		return source.name;
	}

}
