/*
 * Answers a file-listing API call. export starts an empty ListFilesResponse, and ReportBuilder
 * fills it from the request, the server settings and the default result filter, with null as its
 * first argument. Scheduler administrators and global server administrators are allowed. handle on
 * the singleton INSTANCE forwards each call to export, and the static block builds that instance
 * only after the strings are ready.
 */
package com.quarelia.entity;

import com.quarelia.ResultMatcher;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.ListFilesRequest;
import com.quarelia.datamodel.ListFilesResponse;
import com.quarelia.datamodel.ReportBuilder;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

public final class ExportHandler2 extends AbstractApiHandler {

	private final static String[] STRINGS;
	private final static String NAME;

	public static final ExportHandler2 INSTANCE;

	static {
		String[] strings = new String[2];
		// Only one batch is decoded here, into a two-slot array starting at index 0.
		decode("", '\r', 96, strings, 0);
		STRINGS = strings;
		NAME = STRINGS[1];
		// The constructor reads STRINGS[0], so the instance must be created after STRINGS is
		// assigned.
		INSTANCE = new ExportHandler2();
	}

	private ExportHandler2() {
		super(STRINGS[0], ListFilesRequest.class);
	}

	/**
	 * Splits the packed text into length-prefixed parts and unmasks each character of every part.
	 */
	private static int decode(String packed, char firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int pos = 0;
		// Empty input leaves the target untouched and returns the starting index.
		if (packed.isEmpty()) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 58;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 89;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 95;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			} while (++i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			// Reads the next part's length and skips past it before the next pass through the
			// loop.
			length = packed.charAt(pos++);
		}
	}

	protected ListFilesResponse export(ServerContext globalContext, ApiContext s, HttpRequest2 httpRequest, ListFilesRequest r, SecurityContext securityContext) throws Exception {
		ListFilesResponse ret = new ListFilesResponse();

		new ReportBuilder().fill(null, ResultMatcher.DEFAULT_FILTER, ret, globalContext.getSettings(), r);

		return ret;
	}

	@Override
	protected boolean isAllowed(FolderPermissions2 userPermissions) {
		// Either permission on its own is enough.
		return userPermissions.canAdminScheduler() ||
				userPermissions.canAdminServerGlobal();
	}

	@Override
	protected ReflectiveBean handle(ServerContext globalContext, ApiContext s, HttpRequest2 httpRequest, ReflectiveBean r, SecurityContext securityContext) throws Exception {
		return export(globalContext, s, httpRequest, (ListFilesRequest) r, securityContext);
	}

}
