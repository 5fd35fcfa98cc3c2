/*
 * A LongRange column that adds only a text form and a depth-changing copy; both constructors pass
 * straight to the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

public class LongColumn extends LongRange {

    public LongColumn(FormattedColumn fieldInfo, int limit, IndexedItemList parent) {
		super(fieldInfo, limit, parent);
	}

	public LongColumn(FieldValue buffer, FieldMeta owner, int bits, int index, IndexedItemList parent, com.quarelia.dm.Statistics<Long> range) {
		super(buffer, owner, bits, index, parent, range);
	}

	@Override
	public String toString() {
		// Order is piece 1, name, piece 0, depth, piece 2, index.
		return strings[1]+name+strings[0]+depth+strings[2]+index;
	}

	@Override
	public LongColumn withDepth(int depth) {
		return new LongColumn(holder, owner, this.depth, depth, parent, range);
	}

	private static final String[] strings;

	// Message texts are stored encoded in length-prefixed chunks and decoded at class load
	static {
		// Decodes at class load: the first chunk is nine chars long, and each later chunk is
		// preceded by one char giving its length. Each char is XORed with a mask built from a
		// fixed base and a key that repeats every seven chars.
		final int[] keys= {54, 11, 42, 20, 92, 53, 72};
		final String blob= "";
		String[] decoded= new String[3];
		int count= 0;
		int chunkLength= '\t';
		int pos= 0;
		if (blob.length() > 0) while (true) {
			char[] chars= blob.substring(pos, pos + chunkLength).toCharArray();
			for (int i= 0; i < chars.length; i++) {
				chars[i]= (char) (chars[i] ^ (69 ^ keys[i % 7]));
			}
			decoded[count++]= new String(chars).intern();
			pos+= chunkLength;
			if (pos >= blob.length()) {
				break;
			}
			chunkLength= blob.charAt(pos);
			pos++;
		}
		strings= decoded;
	}
}
