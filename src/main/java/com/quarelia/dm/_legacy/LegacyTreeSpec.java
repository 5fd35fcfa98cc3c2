/*
 * Describes a read-only, non-sortable tree as a singleton spec with a visible root and
 * multi-selection. The root key, node key, title and description come from a string table unpacked
 * once when the class loads. Each call to createState returns a fresh SearchAction. The tree model
 * is a TranslationActionPanel built directly from the caller's arguments.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;
import com.quarelia.Callback4;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

import java.util.List;

public class LegacyTreeSpec extends AbstractTreeSpec<LegacyTreeSpec, SearchAction, TranslationActionPanel>
{
	private static final String[] strings;

	// the string table is stored masked as length-prefixed chunks and unpacked once on class load
	static
	{
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '\u0014';
		int key = 104;
		int pos = -1;
		boolean lastSource = false;
		// pos starts at -1 and is incremented at the top of each pass, so it steps past the length
		// char that precedes every chunk after the first. When one source runs out, the loop
		// switches once to a second source with its own first length and key, then stops.
		if (packed.length() > 0) while (true)
		{
			pos++;
			decoded[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength)
			{
				chunkLength = packed.charAt(pos);
			}
			else if (!lastSource)
			{
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0019';
				key = 1;
				pos = -1;
				lastSource = true;
			}
			else
			{
				break;
			}
		}
		strings = decoded;
	}

	public static final LegacyTreeSpec INSTANCE = new LegacyTreeSpec();

	private LegacyTreeSpec()
	{
	}

	/**
	 * Each char is XORed with key ^ a mask that cycles through seven fixed values by position, and
	 * the result is interned so that equal strings share one instance. The do-while reads index 0
	 * before it checks the length, so an empty chunk throws ArrayIndexOutOfBoundsException.
	 */
	private static String unmask(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String getRootKey(SearchAction state)
	{
	  return strings[0];
	}

	@Override
	public String getNodeKey(SearchAction state)
	{
		return strings[2];
	}

	/**
	 * Min and max depth are both 1, so the spec allows only a single depth value.
	 */
	@Override
	public int getMinDepth()
	{
	  return 1;
	}

	@Override
	public int getMaxDepth()
	{
		return 1;
	}

	@Override
	public boolean isSortable()
	{
		return false;
	}

	@Override
	public boolean isEditable()
	{
	  return false;
	}

	@Override
	public String getTitle()
	{
		return Messages.getText(strings[1]);
	}

	@Override
	public String getDescription()
	{
		return Messages.getMessage(strings[3]);
	}

	@Override
	public boolean isMultiSelect()
	{
		return true;
	}

	@Override
	public boolean isRootVisible()
	{
		return true;
	}

	@Override
	public SearchAction createState(boolean useDndTyping)
	{
	  return new SearchAction();
	}

	@Override
	public TranslationActionPanel createTreeModel(Callback4 configChangeGuardian, EditorFactory editorFactory, List<LoadableSpec> availableSpecs, SortedValueSource listProvider, boolean multiselect)
	{
		return new TranslationActionPanel(configChangeGuardian, editorFactory, availableSpecs, listProvider, multiselect);
	}
}
