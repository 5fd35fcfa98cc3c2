package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThreadUtil;

import java.util.concurrent.ExecutorService;

/**
 * The open project as its models see it: the document ({@link #getEnvironment()}), its settings, and a queue
 * that runs the project's background tasks one after another.
 */
public class ProjectHost {
	private final EditorFactory environment;
	private ExecutorService tasks;

	public ProjectHost(EditorFactory environment) {
		this.environment = environment;
	}

	public EditorFactory getEnvironment() {
		return this.environment;
	}

	/** Ready while its document is open and loaded. */
	public boolean isReady() {
		return this.environment != null && this.environment.isReady();
	}

	public FormatSettings getProjectSettings() {
		return this.environment.getFormatSettings();
	}

	/** Runs the task after the tasks added before it, on the project's own thread. */
	public synchronized void addTask(Runnable task) {
		if (this.tasks == null)
			this.tasks = ThreadUtil.newSingleThreadExecutor(getClass().getSimpleName());
		this.tasks.execute(task);
	}
}
