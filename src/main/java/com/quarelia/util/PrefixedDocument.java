package com.quarelia.util;

import com.quarelia.bean.restapi.docs.AbstractDocsEndpoint;

public abstract class PrefixedDocument extends AbstractDocsEndpoint implements EndpointInfo
{
	private static final String prefix;

	static {
		if (getTable() == null) {
			setTable(new String[4]);
		}
		prefix = decode("");
	}

	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 7) {
				case 0:
					k = 125;
					break;
				case 1:
					k = 34;
					break;
				case 2:
					k = 82;
					break;
				case 3:
					k = 35;
					break;
				case 4:
					k = 123;
					break;
				case 5:
					k = 53;
					break;
				default:
					k = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ (42 ^ k));
		}
		return new String(chars).intern();
	}

	/**
	 * @param basePath
	 *            endpoint base path
	 */
	public PrefixedDocument(String basePath)
	{
		super(basePath);
	}

	@Override
	public boolean matches(HttpRequest2 request)
	{
		return hasEntry(request);
	}

	@Override
	public final String getBasePath()
	{
		return basePath;
	}

	/** The name of the endpoint: its base path, unless a subclass names it otherwise. */
	public String getName()
	{
		return getBasePath();
	}

	/** The path that the endpoint answers under: its base path, unless a subclass adds to it. */
	public String getPath()
	{
		return getBasePath();
	}

	/** The title of the endpoint: its name, unless a subclass titles it otherwise. */
	public String getTitle()
	{
		return getName();
	}

	/** The kind of content the endpoint serves, where a subclass tells it; else null. */
	public String getType()
	{
		return null;
	}

	/** Whether the replies of the endpoint may be cached; a subclass whose content does not change says so. */
	public boolean isCacheable()
	{
		return false;
	}

	/** Whether the endpoint is the root page of its documentation. */
	public boolean isRoot()
	{
		return false;
	}

	@Override
	public String getSummary()
	{
		return null;
	}

	@Override
	public String getNotes()
	{
		return null;
	}

	/**
	 * Returns the base path with the prefix in front.
	 */
	@Override
	public final String getRelativePath()
	{
		final String path = getBasePath();

		return prefix + path;
	}
	
	private static String[] table; 

	public static void setTable(final String[] sa) {
		table = sa;
	}

	public static String[] getTable() {
		return table;
	}
	
}
