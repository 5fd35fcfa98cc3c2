package com.quarelia;

import com.quarelia.util.HashUtils;

/* -----------------------------------------------------------------------------------------------
 * An optional key and an index.
 */
public final class IndexedKey implements Key2
{
	public final int index;
	public final Container2 key;
	private final int hash;
	private static String tag;
	private static final String[] strings;
	
	static {
		final String[] constants = new String[3];
		int index = 0;
		String data = "";
		int length = "".length();
		char count = '\u0004';
		setTag(null);
		int position = -1;
		if (length == 0) strings = constants; else
		while (true)
		{
			position++;
			final char[] chars = data.substring(position, position + count).toCharArray();
			int o = 0;
			do
			{
				int m;
				switch (o % 7) {
				case 0:
					m = 10;
					break;
				case 1:
					m = 47;
					break;
				case 2:
					m = 93;
					break;
				case 3:
					m = 83;
					break;
				case 4:
					m = 111;
					break;
				case 5:
					m = 105;
					break;
				default:
					m = 103;
				}
				chars[o] = (char) (chars[o] ^ (63 ^ m));
				o++;
			}
			while (o < chars.length);
			constants[index++] = new String(chars).intern();
			if ((position += count) < length)
			{
				count = data.charAt(position);
				continue;
			}
			strings = constants;
			break;
		}
	}
	
	public IndexedKey(int index, Container2 key)
	{
		this.index=index;
		this.key=key;
		final String text=key.name;
		final int number=this.index;
		hash=HashUtils.hash(strings[0]+text+strings[1]+number);
	}
	
	@Override
	public Container2 getRoot()
	{
		return key;
	}
	
	@Override
	public String toString()
	{
		final String text=key.name;
		final int number=index;
		return text+strings[2]+number;
	}
	
	@Override
    public boolean equals(final Object object)
    {
	    return (object instanceof Key2 && isEquivalent((Key2)object));
    }

	@Override
	public boolean isEquivalent(final Key2 key)
	{
		if(key instanceof IndexedKey)
		{
			final IndexedKey keyObject=(IndexedKey)key;
			if(keyObject.index!=index)
			{
				return false;
			}
			return this.key.matches(keyObject.key);
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{ 
		return hash;
	}
	
	@Override
	public int compareTo(final Object object)
	{
		if(object instanceof IndexedKey)
		{
			final IndexedKey keyObject=(IndexedKey)object;
			final int gap=index-keyObject.index;
			if(gap==0)
			{
				return key.compareTo(keyObject.key);
			}
			return gap;
		}
		return -1;
	}
	
	@Override
	public Key2 get()
	{
		return new IndexedKey(index,(Container2)key.copy());
	}

	public static void setTag(String tag)
	{
		IndexedKey.tag = tag;
	}
	
	public static String getTag()
	{
		return tag;
	}

}
