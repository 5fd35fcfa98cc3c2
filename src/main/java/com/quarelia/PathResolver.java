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
}
