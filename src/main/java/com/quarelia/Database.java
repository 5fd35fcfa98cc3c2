package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The environment of the local database engine that the product runs (MonetDbContainer, LookupSearchHandler,
 * ResourceTask, RemoteInfoProvider): the name of its database, its folders (the database farm, the socket folder,
 * the workspace, and the folder its output goes to), its memory limit and whether it logs verbosely.
 */
public class Database {

	private final String name;
	private final Resource dbFarm;
	private final Resource sockDir;
	private final Resource workspace;
	private final Resource outputDir;
	/** The memory the engine may take, in bytes; null for its own default. */
	private final Long memoryLimit;
	private final boolean verbose;

	/** How many of the last lines of the engine's output a report of its failure holds (see {@link #getErrorReport()}). */
	private static final int REPORT_LINES = 50;

	public Database(String name, Resource dbFarm, Resource sockDir, Resource workspace, Resource outputDir, Long memoryLimit, boolean verbose) {
		this.name = name;
		this.dbFarm = dbFarm;
		this.sockDir = sockDir;
		this.workspace = workspace;
		this.outputDir = outputDir;
		this.memoryLimit = memoryLimit;
		this.verbose = verbose;
	}

	public String getName() {
		return name;
	}

	public Resource getDbFarm() {
		return dbFarm;
	}

	public Resource getSockDir() {
		return sockDir;
	}

	public Resource getWorkspace() {
		return workspace;
	}

	public Resource getOutputDir() {
		return outputDir;
	}

	public Long getMemoryLimit() {
		return memoryLimit;
	}

	public boolean isVerbose() {
		return verbose;
	}

	/** The name of the engine's database (DatabaseProcess's connection settings): {@link #getName()}. */
	public String getDatabaseName() {
		return name;
	}

	/** The engine's folders (ProcessLocator reads the database folder from them): this environment holds them. */
	public Database getPaths() {
		return this;
	}

	/** The database folder the engine runs on (LookupSearchHandler starts it on the workspace). */
	public Resource getProjectFile() {
		return workspace;
	}

	/** The lock file the engine keeps in its database folder while it runs; it records the engine's process id. */
	public Resource getPidFile() {
		return workspace.getChild(".gdk_lock");
	}

	/** The file in the database folder where the running engine records the address and port it listens on. */
	public Resource getPortFile() {
		return workspace.getChild(".conn");
	}

	/** Whether the engine has let go of its database folder: its lock file is gone (DatabaseProcess waits for this after stopping it). */
	public boolean isFlagSet() {
		return !getPidFile().exists();
	}

	/**
	 * The report of the engine's failure: the last lines of its output, where its start sends it (LookupSearchHandler),
	 * or the error that kept them from being read.
	 */
	public ErrorReport getErrorReport() {
		try {
			final byte[] bytes = java.nio.file.Files.readAllBytes(outputDir.getFile().toPath());
			final String[] lines = new String(bytes, java.nio.charset.StandardCharsets.UTF_8).split("\\R");
			final int from = Math.max(0, lines.length - REPORT_LINES);
			return new ErrorReport(String.join(System.lineSeparator(), java.util.Arrays.asList(lines).subList(from, lines.length)));
		} catch (java.io.IOException e) {
			return new ErrorReport(String.valueOf(e));
		}
	}
}
