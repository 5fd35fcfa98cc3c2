/*
 * Decides whether a web request may reach the global resource files and the API metadata pages,
 * and looks those resources up by name. Both checks return null to let the request through, or a
 * 503 text response whose message comes from the class's string table. The resource check uses the
 * server's configuration first, then the project's settings, and finally a directory-listing
 * permission test. The metadata check depends only on one configuration flag.
 */
package com.quarelia;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.Endpoint;
import com.quarelia.entity.ModelHelper;
import com.quarelia.entity.Permission2;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Item;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

class AccessGuardItem extends Item {
	final ServerBootstrap server;
	/**
	 * Endpoint that requires LIST_DIRECTORY, built once per instance and passed to the permission
	 * test in checkAccess.
	 */
	final AbstractEndpoint directoryPermission = new Endpoint(strings[5], true, new Permission2[] { Permission2.LIST_DIRECTORY });

	AccessGuardItem(ServerBootstrap server) {
		this.server = server;
	}

	@Override
	protected HttpResponse2 checkAccess(HttpRequest2 request) {
		final ServerContext serverContext = ServerContext.getInstance();
		// A missing server context means the server is not running, so this is answered before any
		// configuration is read.
		if (serverContext == null) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, Messages.get(strings[2]), false);
		}
		OmniscopeServerConfigContainer serverConfig = serverContext.getConfig();

		// This flag is read before the project settings, so when it is on, access is granted even
		// if no project settings exist.
		if (serverConfig.omniWebServerConfig.enableUnauthenticatedGlobalResources) return null;
		
		ProjectSettings seivProjectSettings = serverContext.getProject().getSettings();
		if (seivProjectSettings == null) return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, Messages.get(strings[3]), false);
		
		AccessMode invocationContext = seivProjectSettings.getInvocationContext();		
		// The test combines the project settings, the request, the directory endpoint and the
		// project's invocation mode.
		if (ModelHelper.isPermitted(seivProjectSettings, request, directoryPermission, invocationContext)) {
			return null;
		} else {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, Messages.get(strings[0]), false);
		}
	}
	
	@Override
	protected HttpResponse2 checkMetadataAccess(HttpRequest2 request) {
		final ServerContext serverContext = ServerContext.getInstance();
		if (serverContext == null) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, Messages.get(strings[4]), false);
		}
		OmniscopeServerConfigContainer serverConfig = serverContext.getConfig();
		// Null means allowed, so metadata is reachable only when the flag is on.
		return serverConfig.omniWebServerConfig.enableApiMetadataPagesAndEndpoints ? null : HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, Messages.get(strings[1]), false);
	}
	
	@Override public Resource getResource(String name) {
		// Resource lookup goes to the activation state's finder with the flag false.
		return ActivationState.getInstance().findResource(name, false);
	}

	private static final String[] strings;
	static {
		String[] s = new String[6];
		int count = 0;
		String data = "";
		int chunk = '\u00db';
		int key = 114;
		boolean second = false;
		int pos = 0;
		// The table is filled from chunks, and the character after each chunk gives the length of
		// the next one; after the first block ends, one more block is read with a different key.
		if (data.length() > 0) while (true) {
			s[count++] = decode(data.substring(pos, pos + chunk).toCharArray(), key);
			pos += chunk;
			if (pos < data.length()) {
				chunk = data.charAt(pos++);
				continue;
			}
			if (second) break;
			// the remaining strings come from a second block with another key
			second = true;
			data = "";
			chunk = '!';
			key = 38;
			pos = 0;
		}
		strings = s;
	}

	/**
	 * XORs each char with key ^ mask, where mask cycles with period 7; at i = 2 with key 114 the
	 * mask is 35, so the char is XORed with 81. The do-while reads chars[0] before testing the
	 * length, so it needs at least one char.
	 */
	private static String decode(char[] chars, int key) {
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 120; break;
				case 1: mask = 98; break;
				case 2: mask = 35; break;
				case 3: mask = 100; break;
				case 4: mask = 31; break;
				case 5: mask = 40; break;
				default: mask = 123; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
