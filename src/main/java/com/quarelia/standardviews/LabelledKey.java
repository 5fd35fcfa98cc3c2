/*
 * A row view for one key that also keeps a label, the key again as key2, a mutable index3 and a
 * KeyedList store. The store is built from the owning dataset's context, the owner's index and the
 * label, and is activated at once. DifferenceRow reads key, key2 and label5 from two of these.
 * isReady returns false.
 */
package com.quarelia.standardviews;

import com.quarelia.KeyedList;
import com.quarelia.AbstractCachedBitSet;

public class LabelledKey extends AbstractRowView
{
	public final String label5;
	public final String key2;
	public final AbstractCachedBitSet store;
	public int index3;

	// Per-character masks used when decoding the label table
	private static final int[] MASK = { 116, 18, 122, 10, 91, 54, 50 };

	private static final String[] labels;

	static
	{
		String[] decoded = new String[2];
		decodeLabels("", 15, 86, decoded, 0);
		labels = decoded;
	}

	// Decodes length-prefixed chunks of the given data into the output array
	private static int decodeLabels ( String data, int chunkLength, int key, String[] out, int count )
	{
		if (data.isEmpty()) return count;
		int pos = -1;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char)(chars[j] ^ (key ^ MASK[j % 7]));
				j++;
			}
			while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= data.length())
				return count;
			chunkLength = data.charAt(pos);
		}
	}

	public LabelledKey ( AbstractDataset owner, int index, String label, String key, 
			int index3 )
	{
		// The key is passed as all three text arguments of the superclass.
		super(owner,index,key,key,key);
		this.label5 = label;
		this.key2 = key;
		this.index3 = index3;
		store = new KeyedList(owner.context.context,owner.index,label);
		store.setActive(true);
	}

	@Override public void report ( String indent )
	{
		// Prints to standard error the index, key2 and index3, joined with pieces from the label
		// table.
		System.err.println(indent + labels[0] + index + " " + key2 + labels[1] + index3);
	}

	@Override public boolean isReady () { return false; }

}
