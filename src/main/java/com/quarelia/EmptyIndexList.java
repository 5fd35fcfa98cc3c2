/*
 * Presents a filtered view of a DataTable2 that lets no row through. Its size is zero, its value
 * array is empty, and change events are copied with both flags false. The full row count still
 * comes from the delegate, and index mapping rejects any non-negative filtered index.
 */
package com.quarelia;

public class EmptyIndexList extends AbstractCachedTable
{

	public EmptyIndexList(DataTable2 model)
	{
		super(model);
	}

	public EmptyIndexList(DataTable2 model, boolean isLive)
	{
		super(model, isLive);
	}

	public EmptyIndexList(DataTable2 model, BindingSink sink)
	{
		super(model, sink);
	}

	@Override
	public int getCount()
	{
		// Reports the delegate's unfiltered row count, unlike getSize, which gives the filtered
		// count.
		return getDelegate().getCount();
	}

	@Override
	public int getSize()
	{
		return 0; // nothing passes the filter
	}

	@Override
	public String describe()
	{
		String delegateDescription = getDelegate().describe();
		return messages61[0]+delegateDescription;
	}

	@Override
	public ChangeEvent2 applyFilter(ChangeEvent2 change)
	{
		// filter everything
		return SelectionCopier.copyStateFor(this, change, false, false);
	}

	@Override
	public int mapIndexOut(int filteredIndex)
	{
		// Negative filtered indexes map to -1. Every other index is out of range because the view
		// is empty, so 0 throws.
		if(filteredIndex<0)
		{
			return -1;
		}
        throw new ArrayIndexOutOfBoundsException(messages61[1]+filteredIndex+ messages61[2]);
	}

	@Override
	public int countBefore(int originalIndexIn)
	{
		// No original row has a filtered position, so every index yields -1.
		return -1;
	}

	@Override
	protected int[] computeValues()
	{
		// The array is empty because no row passes, which matches getSize returning 0.
		return new int[0];
	}

	@Override
	public int mapFirst(int group)
	{
		// returns the group unchanged
		return group;
	}

	@Override
	public int mapLast(int group)
	{
		// returns the group unchanged
		return group;
	}

	private static final String messages61[];

	static
	{
		String[] strings = new String[3];
		decodeStrings("", 19, strings, 0);
		messages61 = strings;
	}

	// Decodes xor-masked chunks: the first chunk has length 6, every later chunk is
	// preceded by a char holding its length. Returns the next free slot in out.
	private static int decodeStrings(String data, int key, String[] out, int next)
	{
		int[] mask = {92, 117, 36, 122, 31, 94, 6};
		int length = data.length();
		int chunkLength = 6;
		int pos = 0;
		if (data.length() != 0) while(true)
		{
			char[] chars = data.substring(pos, pos+chunkLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char)(chars[j] ^ (key ^ mask[j % 7]));
				j++;
			}
			while(j < chars.length);
			out[next++] = new String(chars).intern();
			pos += chunkLength;
			if(pos >= length) return next;
			chunkLength = data.charAt(pos);
			pos++;
		}
		return next;
	}
}
