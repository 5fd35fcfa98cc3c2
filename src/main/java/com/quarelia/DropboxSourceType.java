/*
 * Lets the Dropbox account of a location act as a data source. Items are fetched by listing
 * entries through a client built from the connection's access token. The name and source id come
 * from a message table that the static initializer builds before the single instance is made.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class DropboxSourceType implements SourceType<DropboxFileLocationOptions>
{
	static final String typeName;
	
	public static final DropboxSourceType INSTANCE;
	private DropboxSourceType()
	{
	}

	@Override
	public String getName()
	{
		// The first entry of the message table; the second becomes typeName and the third the
		// source id.
		return messages[0];
	}

	@Override
	public List<FileBean> listChildren(ResultMatcher cx, DropboxFileLocationOptions dts, Resource parentResource) throws IOException, com.quarelia.util.SourceException
	{
		// Children are never listed here: every call gets an empty, unmodifiable list.
		return Collections.emptyList();
	}

	@Override
	public FileBean fetchItems(ItemInfo cx,ResultMatcher sx, DropboxFileLocationOptions dropboxSpec, Resource parentResource, List<String> itemsWanted, List<String> keyfieldsWanted, boolean allVariants, boolean fromCache) throws IOException, com.quarelia.util.SourceException
	{
		// Lists under a new ResourcePath2, where fetchItemsWith takes the caller's path.
		return fetchFromDropbox(dropboxSpec, new ResourcePath2(), itemsWanted, keyfieldsWanted, allVariants);
	}

	@Override
	public FileBean fetchItemsWith(ItemInfo cx, ResultMatcher sx, DropboxFileLocationOptions dropboxSpec, ResourcePath2 resourcePath, List<String> itemsWanted, List<String> keyfieldsWanted, boolean allVariants, boolean fromCache) throws IOException, com.quarelia.util.SourceException
	{
		return fetchFromDropbox(dropboxSpec, resourcePath, itemsWanted, keyfieldsWanted, allVariants);
	}

	@Override
	public String getSourceId(ResultMatcher sx, DropboxFileLocationOptions dropboxSpec, ItemInfo cx, ResourcePath2 resourcePath) throws IOException
	{
		return messages[2];
	}

	private FileBean fetchFromDropbox(DropboxFileLocationOptions dropboxSpec, ResourcePath2 resourcePath, List<String> itemsWanted, List<String> keyfieldsWanted, boolean allVariants) throws com.quarelia.util.SourceException
	{
		// A new client is made on each fetch. A DbxException is rethrown as a SourceException that
		// keeps only its message.
		DbxClientV2 client = DropboxFiles.createClient(dropboxSpec.connectionOptions.accessToken);
		try
		{
			return DropboxFiles.listEntries(client, resourcePath, itemsWanted, keyfieldsWanted, allVariants);
		}
		catch (DbxException e)
		{
			throw new com.quarelia.util.SourceException(e.getMessage());
		}
	}

	
	
	
	private final static String[] messages;
	
	static
	{
		// decode the message table; the length of each further segment is stored inline
		final int[] masks = { 42, 96, 86, 11, 50, 79, 9 };
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int segmentLength = '\u0014';
		int pos = -1;
		// Each pass turns one segment into an interned table entry by XORing each char with a key
		// picked from masks by its index modulo 7. The char right after a segment gives the next
		// segment's length.
		if (data.length() != 0) while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (121 ^ masks[index % 7]));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= data.length())
				break;
			segmentLength = data.charAt(pos);
		}
		// The table is set before typeName reads it, and INSTANCE is made last.
		messages = decoded;
		typeName = messages[1];
		INSTANCE = new DropboxSourceType();
	}
}
