package com.quarelia.ent.omniserver;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

/**
 * Resolves the local path of an address of this server (the part after its base URL) to a file or folder that the
 * server serves: answers its path under the served folder, or null where the path names nothing there.
 */
public class ServedPathResolver {

	private final ServerContext context;

	ServedPathResolver(ServerContext context) {
		this.context = context;
	}

	public String resolve(HttpRequest2 request, String localPath) {
		final Resource root = context.getRootFolder();
		if (root == null || localPath == null) {
			return null;
		}
		String path = localPath;
		final int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		Resource resource = root;
		final StringBuilder relative = new StringBuilder();
		for (String part : path.split("/")) {
			final String name = UrlUtil.decode(part).trim();
			if (name.isEmpty()) {
				continue;
			}
			if (!ResourceFileUtils.isSafeName(name)) {
				return null;
			}
			resource = resource.getChild(name);
			relative.append('/').append(name);
		}
		if (!resource.exists() || !(resource.isSameAs(root) || resource.isWithin(root))) {
			return null;
		}
		return relative.length() == 0 ? "/" : relative.toString();
	}
}
