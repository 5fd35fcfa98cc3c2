package com.quarelia.datamodel;

import com.quarelia.BlockEntry;

import java.nio.file.FileSystem;

/** Where a {@link CopyMarker} task runs: its environment (workspace, file system) and the resource it writes. */
public interface TaskContext {

	Environment getEnvironment();

	String getResourceName();

	interface Environment {

		Workspace getWorkspace();

		FileSystem getFileSystem();
	}

	interface Workspace {

		ProjectEntry getProject();
	}

	/** The workspace's project as an entry of the block store, with its path. */
	abstract class ProjectEntry extends BlockEntry<ProjectEntry> {

		@Override
		public String getPath() {
			return super.getPath();
		}
	}
}
