package com.quarelia;

import java.io.File;
import java.util.List;

/** How a server process is started (ServerProcessLauncher): the directory it runs in. */
public class ProcessSpec {

	private final File directory;

	public ProcessSpec(File directory) {
		this.directory = directory;
	}

	/** Makes the directory the process runs in, where it is not there yet. */
	public void prepare() throws AppException {
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new AppException(directory.getPath());
		}
	}

	/** The builder of the process that runs the command in the directory. */
	public ProcessBuilder buildProcess(List<String> command) {
		return new ProcessBuilder(command).directory(directory);
	}
}
