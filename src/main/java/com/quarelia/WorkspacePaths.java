/*
 * Static helpers that start the application and map resources under the workspace directory to
 * prefixed, URL-encoded relative paths. getBaseDir opens the workspace from ResourceHub,
 * getRelativePath relativizes a resource against it, getPathWithPrefix prepends a hash-based code,
 * and resolve turns the result back into a Resource. Each step returns null when the hub isn't
 * initialised or the resource lies outside the workspace, and callers pass that null on.
 */
package com.quarelia;

import com.quarelia.entity.ServerEndpoints;
import com.quarelia.pub.FeatureOptions;
import com.quarelia.util.StartupConfig;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WorkspacePaths {

	/**
	 * Verifies both endpoint connections and ends the process with status 1 on any failure.
	 */
	public static void init(String[] args) {
		FeatureFlags3.active = true;
		StartupConfig.setOptions(new FeatureOptions());
		StartupConfig.applyArgs(args, false);
		try {
			ServerEndpoints.getPrimary().getConnection().verify();
			ServerEndpoints.getSecondary().getConnection().verify();
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	public static String formatCode(int hash) {
		return pathParts[0] + hash + "";
	}

	@Deprecated
	public static String getLegacyCode() {
		// Uses a fixed hash.
		return formatCode(24679);
	}

	public static String getPathWithPrefix(Resource file, int hash) {
		String relative_file_name = getRelativePath(file);
		if (relative_file_name == null) return null;
		// Drops the first character when the name starts with the given prefix before it is
		// appended to the code.
		if (relative_file_name.startsWith("")) relative_file_name = relative_file_name.substring(1);
		return formatCode(hash) + relative_file_name;
	}

	public static String getRelativePath(Resource file) {
		Resource workspace = getBaseDir();
		if (workspace == null) return null;
		
		if (!file.isWithin(workspace)) return null;
		
		// each path segment is encoded separately
		return Stream.of(("" + ResourceLoader2.relativize(workspace, file.getPath())).replace('\\', '/').split(pathParts[1]))
				.map(s -> UrlUtil.encode(s)).collect(Collectors.joining("")) + "";
	}

	public static Resource resolve(Resource dir, int hash) {
		String file_name = getPathWithPrefix(dir, hash);
		if (file_name == null) return null;
		return ResourceLoader2.fromPath(file_name);
	}
	
	public static Resource getBaseDir() {
		if (ResourceHub.isInitialized() == false) return null;
		return ResourceHub.openResource(pathParts[2]);
	}
	
	private static final String[] pathParts = { "", "", "" };

	public static final String prefix = "";

	public static Resource resolveFile(Resource relativePath) {
		// getBaseDir may be null here and is passed straight to the resolver.
		return ResourceResolver.resolveFile(getBaseDir(), relativePath);
	}

	private static String[] storedArgs;

	static { setStoredArgs(new String[4]); }

	public static void setStoredArgs(String[] storedArgs) {
		WorkspacePaths.storedArgs = storedArgs;
	}

	public static String[] getStoredArgs() {
		return storedArgs;
	}
}
