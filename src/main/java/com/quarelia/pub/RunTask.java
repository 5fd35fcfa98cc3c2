package com.quarelia.pub;

import com.quarelia.RefreshPolicy;
import com.quarelia.SelectionModule;
import com.quarelia.WorkspaceManager;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;

/**
 * The run item of the help menu (RunActionListener2): renders the rows selected in the workspace in its views, as a
 * task shown in the task dialog under the workspace's title.
 */
class RunTask extends BackgroundTask {
	final ViewController2 context;
	final SelectionModule selection;

	RunTask(final ViewController2 context, final SelectionModule selection) {
		super();
		this.context = context;
		this.selection = selection;
	}

	@Override
	public void run() throws Exception {
		final WorkspaceManager workspace = context.getWorkspace().getState();
		workspace.requestUpdate(selection.getSelectionModel(), workspace.getRenderModule().getSubset(), 0,
				RefreshPolicy.ALWAYS);
	}

	/** Runs the task with the task dialog over the workspace; a failure is reported. */
	public void execute() {
		final WorkspacePanel panel = context.getWorkspace();
		try {
			FileDialogs.run(panel, panel.getTitle(), this);
		} catch (Exception e) {
			ErrorReporter2.report(e);
		}
	}
}
