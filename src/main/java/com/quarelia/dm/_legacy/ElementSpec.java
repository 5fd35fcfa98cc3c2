package com.quarelia.dm._legacy;

import java.io.IOException;

import com.quarelia.bean.BeanXml;
import org.w3c.dom.Element;

public class ElementSpec
{
	public String title, url, type, author, description, version;
	public Double minimum, maximum;

	ElementSpec(Element node) throws IOException
	{
		title = BeanXml.requireChildText(node, strings[3]);
		url = BeanXml.childText(node, strings[4]);
		type = BeanXml.childText(node, strings[5]);
		author = BeanXml.childText(node, strings[7]);
		description = BeanXml.childText(node, strings[1]);
		version = BeanXml.childText(node, strings[2]);

		Element scale = BeanXml.findChild(node, strings[8]);
		if (scale != null)
		{
			minimum = Double.parseDouble(BeanXml.requireChildText(scale, strings[6]));
			maximum = Double.parseDouble(BeanXml.requireChildText(scale, strings[0]));
		}
	}

	@Override
	public String toString()
	{
		return title;
	}

	private static final String[] strings;

	static {
		String[] entries = new String[9];
		int count = unpack(entries, 0, "", '\u0003', 16);
		unpack(entries, count, "", '\u0016', 69);
		strings = entries;
	}

	/**
	 * Splits a packed segment into length-prefixed chunks, unmasks each one into the next slot and
	 * returns the slot after the last one filled.
	 */
	private static int unpack(String[] entries, int index, String packed, int length, int key)
	{
		int[] mask = {53, 20, 30, 113, 124, 10, 88};
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true)
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i=0; i<chars.length; i++)
				chars[i] ^= key ^ mask[i % 7];
			entries[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos++);
		}
	}
}
