/*
 * Keeps a sorted set of filter names in a local resource file, falling back to a built-in default
 * set when the file is absent or cannot be read. Static initializers first fill a string table by
 * decoding length-prefixed chunks, then build the defaults from entries of that table, so their
 * order matters. loadFilterNames reads the file as an XML-serialized string list into a fresh
 * sorted set. saveFilterNames reloads the current set first and writes only when the new set
 * differs.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ConfigFileReader;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.StringList;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

public class FilterNames
{
	/**
	 * Filled by both unpack calls; the second call starts at the slot index the first one returns.
	 */
	private static final String[] strings = new String[27];
	static
	{
		int next = unpack("", 12, 82, strings, 0);
		unpack("", 6, 66, strings, next);
	}

	public final static TreeSet<String> defaultNames;
	static
	{
		defaultNames = new TreeSet<String>();
		defaultNames.add(strings[8]);
		defaultNames.add(strings[21]);
		defaultNames.add(strings[1]);
		defaultNames.add(strings[15]);
		defaultNames.add(strings[20]);
		defaultNames.add(strings[22]);
		defaultNames.add(strings[5]);
		defaultNames.add(strings[12]);
		defaultNames.add(strings[23]);
		defaultNames.add(strings[9]);
		defaultNames.add(strings[10]);
		defaultNames.add(strings[0]);
		defaultNames.add(strings[26]);
		defaultNames.add(strings[4]);
		defaultNames.add(strings[17]);
		defaultNames.add(strings[11]);
		defaultNames.add(strings[13]);
		defaultNames.add(strings[19]);
		defaultNames.add(strings[3]);
		defaultNames.add(strings[18]);
		defaultNames.add(strings[6]);
		defaultNames.add(strings[14]);
		defaultNames.add(strings[24]);
		defaultNames.add(strings[25]);
		defaultNames.add(strings[2]);
	}

	public static final String EMPTY = "";

	/**
	 * Splits a block of length-prefixed chunks, decoding each chunk into out from offset.
	 * Returns the next free slot.
	 */
	private static int unpack(String block, int firstLength, int key, String[] out, int offset)
	{
		// The first chunk's length is firstLength. Each later chunk is preceded by one char whose
		// numeric value is its length. For example, firstLength 3 with three chars, then a char of
		// value 2, then two chars, fills two slots and returns offset + 2.
		int pos = 0;
		int length = firstLength;
		if (block.length() == 0) return offset;
		while (true)
		{
			out[offset++] = decrypt(block.substring(pos, pos + length).toCharArray(), key);
			pos += length;
			if (pos >= block.length())
				return offset;
			length = block.charAt(pos++);
		}
	}

	private static String decrypt(char[] chars, int key)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 30; break;
				case 1: mask = 15; break;
				case 2: mask = 117; break;
				case 3: mask = 11; break;
				case 4: mask = 4; break;
				case 5: mask = 9; break;
				default: mask = 81; break;
			}
			// Each char is XORed with key ^ mask, and the mask cycles through seven values by
			// position. At position 8, 8 % 7 = 1 selects mask 15, so with key 82 the char is XORed
			// with 93.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static Resource resourceFile()
	{
		return Files2.getLocalResource(strings[16]);
	}

	public static Set<String> loadFilterNames()
	{
		// A new set is built on each call, so callers can change the result without touching
		// defaultNames.
		TreeSet<String> rtn=new TreeSet<String>();
		Resource sf=resourceFile();
		if (!sf.getFile().exists())
		{
			rtn.addAll(defaultNames);
		}
		else
		{
			try
			{
				// A file that yields a null list gives an empty set, not the defaults.
				StringList list=(StringList)BeanXml.readBeanStream(null,new ConfigFileReader(sf));
				if (list!=null)
					rtn.addAll(list.asUnmodifiableList());
			}
			catch (IOException reading)
			{
				// A read failure is reported and then treated like a missing file.
				ErrorReporter2.report(reading,strings[7]);
				rtn.addAll(defaultNames);
			}
		}
		return rtn;
	}

	public static void saveFilterNames(Set<String> names)throws IOException
	{
		Set<String> previousNames=loadFilterNames();
		// The comparison is against the loaded set, which equals the defaults when no file exists,
		// so saving exactly the defaults then writes nothing.
		if (ValueUtils.equalObjects(previousNames, names))
			return;
		byte[] data=BeanXml.beanToBytes(null,new StringList(names),false);
		resourceFile().write(data);
	}

}
