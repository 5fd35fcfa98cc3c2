/*
 * Loads a resource's bytes and parses them into a FieldOption2 as a Task5 that may throw
 * IOException. call opens the resource under a child status node, runs a stall check, and for map
 * resources strips the header, unscrambles if needed and rejects unaccepted formats. After a
 * second stall check it hands the bytes, resource attributes, stored parent and the cached,
 * forceReload and readOnly flags to the view factory's parse.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.io.IOException;

import com.quarelia.ControlFlags;
import com.quarelia.ResourceTypes;
import com.quarelia.pub.MapFormat;
import com.quarelia.pub.ResourceOpener;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.Task5;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import static com.quarelia.util.Messages.message;

class ViewLoadTask extends Task5<FieldOption2, IOException>
{
	// inputs
	final Resource resource;
	final Component parent;
	final boolean cached;
	final boolean forceReload;
	final boolean readOnly;
	final ReportType2 viewFactory;

	private static final String[] strings;

	// Decodes the packed string table
	static
	{
		// The first chunk's length is the initial chunkLength; each later length is read from the
		// char just after the previous chunk.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001e';
		int pos = -1;
		if (packed.length() != 0) while (true)
		{
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
			if ((pos += chunkLength) >= packedLength)
			{
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * Needs a non-empty chunk, because the do-while body indexes chars[0] before checking the
	 * length.
	 */
	private static String decode(String chunk)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ (4 ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	ViewLoadTask(ReportType2 viewFactory, Resource resource, Component parent, boolean cached, boolean forceReload, boolean readOnly)
	{
		this.viewFactory = viewFactory;
		this.resource = resource;
		this.parent = parent;
		this.cached = cached;
		this.forceReload = forceReload;
		this.readOnly = readOnly;
	}

	@Override
	public FieldOption2 call() throws IOException
	{
		int[] flags = ControlFlags.get();
		TaskNode loadTask = getStatus();
		resource.setCacheable(false);
		byte[] bytes = resource.open(loadTask.startChild(message(strings[1])));

		Errors.enforceNoStall();

		if (ResourceTypes.isMap(resource))
		{
			byte format = ResourceOpener.readFormat(bytes);
			bytes = ResourceOpener.stripHeader(bytes);
			// readFormat runs on the full bytes before stripHeader replaces them.
			boolean scrambled = format == MapFormat.MAP_SCRAMBLED.getCode();
			if (scrambled)
			{
				bytes = ResourceOpener.unscramble(bytes);
			}
			// Reject unknown map formats
			if ((!scrambled || flags == null) && format != MapFormat.MAP_UNSCRAMBLED.getCode())
			{
				// A scrambled map with null flags ends here, because the first clause is true and
				// its code is not the unscrambled one; an unscrambled map passes whatever the
				// flags.
				throw new IllegalArgumentException(Messages.format(strings[0], new Object[]{resource.toString()}));
			}
		}

		Errors.enforceNoStall();

		// Map bytes arrive header-stripped and, if scrambled, unscrambled; other resources arrive
		// as opened.
		return viewFactory.parse(parent, bytes, resource.getAttributes(), cached, forceReload, readOnly);
	}
}
