/*
 * Base for request rules: a subclass reports whether a request and suffix match, then builds the
 * response block for a user. A shared static version, set to 20 at class load if still zero,
 * drives getStatusCode.
 */
package com.quarelia.entity;

import com.quarelia.LibraryBlock;
import com.quarelia.UserContext;
import com.quarelia.util.HttpRequest2;

public abstract class ApiAccessRule
{
	public abstract boolean matches(HttpRequest2 suffixRequest, String suffix);

	public abstract LibraryBlock createResponse(UserContext user, HttpRequest2 suffixRequest, ItemSync session, String typeName);

	private static int version;
	static {
		if (ApiAccessRule.getVersion() == 0)
			ApiAccessRule.setVersion(20);
	}
	public static void setVersion(int version) { ApiAccessRule.version = version; }
	public static int getVersion()
	{
		return version;
	}
	public static int getStatusCode()
	{
		// Yields 91 only while version is 0; after the static block it is 0 unless setVersion(0)
		// runs.
		return getVersion()==0?91:0;
	}

}
