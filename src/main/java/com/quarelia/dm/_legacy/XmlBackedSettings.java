/*
 * Builds a settings entity from a DOM element by passing the element and two entries of its own
 * unpacked string table to AbstractEntity. Copying is left entirely to the parent, since this
 * class adds no fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import java.io.IOException;

import org.w3c.dom.Element;

public class XmlBackedSettings extends AbstractEntity
{

	// Strings are stored XOR-encoded in length-prefixed chunks
	private static final String[] STRINGS;

	static
	{
		String[] strings = new String[2];
		// A single call starting at slot 0 fills the table, so its returned index is not needed.
		unpack("", 11, 109, strings, 0);
		STRINGS = strings;
	}

	/**
	 * Uses the same chunk scheme as ReportSettings2 with its own mask: the first chunk is
	 * firstLength characters, each later chunk has a one-character length prefix, and every
	 * character is XORed with key ^ mask[i % 7].
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int index)
	{
		final int[] mask = { 83, 96, 18, 82, 74, 109, 59 };
		int start = 0;
		int length = firstLength;
		if (packed.length() == 0) return index;
		while (true)
		{
			char[] chars = packed.substring(start, start + length).toCharArray();
			int i = 0;
			do
			{
				chars[i] ^= (char) (key ^ mask[i % 7]);
				i++;
			}
			while (i < chars.length);
			out[index++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return index;
			length = packed.charAt(start);
			start++;
		}
	}

	public XmlBackedSettings()
	{
	}

	public XmlBackedSettings(Element e) throws IOException
	{
		// Class initialization runs the static block before any constructor, so the table has been
		// filled before it is read here.
		super(e,STRINGS[0],STRINGS[1]);
	}

	// Lifecycle methods
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new XmlBackedSettings(this,null);
	}
	
	public XmlBackedSettings(XmlBackedSettings copyFrom, ArgumentHolder call)
	{
		super(copyFrom,null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(final XmlBackedSettings copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
	}
	
}
