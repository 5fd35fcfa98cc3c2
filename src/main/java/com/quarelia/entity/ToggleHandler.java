package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.PathSplit;
import com.quarelia.util.UrlPaths;
import com.quarelia.util.UrlUtil;

import java.util.Objects;

/**
 * A handler of one request session that is switched on or off, with the helpers that read report app links and
 * share tokens (a token is the report app path that a share was opened with).
 */
public class ToggleHandler
{
	private static Bean[] flags;

	protected final ItemSync session;

	public ToggleHandler(final ItemSync session)
	{
		this.session = Objects.requireNonNull(session);
	}

	/** On while the toggle flags are registered. */
	protected boolean isEnabled()
	{
		return flags != null;
	}

	public static Bean[] getFlags()
	{
		return flags;
	}

	public static void setFlags(final Bean[] value)
	{
		flags = value;
	}

	/** The source that a report app link points at: the link's path inside the report app, or null for no link. */
	public static String resolveToggle(final String path)
	{
		if (!ReportAppUrls.isReportAppUrl(path)) {
			return null;
		}
		return getFilePath(path);
	}

	/** The file path of a report app link: the path after the app's own segment ("/" for the app's root). */
	public static String getFilePath(final String path)
	{
		final PathSplit split = UrlPaths.split(path);
		if (split == null) {
			return null;
		}
		return (split.rest == null || split.rest.isEmpty()) ? "/" : split.rest;
	}

	/** The block that a share token names: the last segment of its path inside the report app, or null for none. */
	public static String blockNameOf(final String token)
	{
		final String filePath = getFilePath(normalizeToken(token));
		if (filePath == null) {
			return null;
		}
		final String name = filePath.substring(filePath.lastIndexOf('/') + 1);
		return name.isEmpty() ? null : UrlUtil.decodePercent(name);
	}

	/** The token as the audit log names it: its block where it names one, else the token itself. */
	public static String describe(final String token)
	{
		final String blockName = blockNameOf(token);
		return (blockName != null) ? blockName : normalizeToken(token);
	}

	/** The token trimmed, without the slashes that may end its path. */
	public static String normalizeToken(final String token)
	{
		if (token == null) {
			return null;
		}
		String result = token.trim();
		while (result.length() > 1 && result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
}
