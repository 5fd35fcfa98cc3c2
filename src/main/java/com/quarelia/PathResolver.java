package com.quarelia;

import java.nio.file.Path;

/**
 * The options a server process is launched with (ServerProcessLauncher): its executable, the file its output goes
 * to, its service directory, whether it logs verbosely, and one extra argument (null for none).
 */
public class PathResolver {

	public final String executable;
	public final Path outputFile;
	public final String serviceDir;
	public final boolean verbose;
	public final String extraArg;

	public PathResolver(String executable, Path outputFile, String serviceDir, boolean verbose, String extraArg) {
		this.executable = executable;
		this.outputFile = outputFile;
		this.serviceDir = serviceDir;
		this.verbose = verbose;
		this.extraArg = extraArg;
	}

	/**
	 * The options of the server process of the given key (ConnectionManager): the key names the executable, its output
	 * goes to a file of the key's name in the folder, which is its service directory; not verbose, no extra argument.
	 */
	public static PathResolver resolve(String key, Path dir) {
		return new PathResolver(key, dir.resolve(key), dir.toString(), false, null);
	}
}
