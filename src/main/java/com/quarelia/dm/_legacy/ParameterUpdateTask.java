package com.quarelia.dm._legacy;

/**
 * Work queued on the project after a parameter was edited: publishes the parameter values again, tells the
 * listeners when the parameter's settings changed, and brings the nodes up to date when its expression changed,
 * unless an edit has only just started.
 */
class ParameterUpdateTask implements Runnable {

	final ModelManager manager;
	final String fromName;
	final boolean configChanged;
	final boolean exprChanged;
	final boolean editingStarted;

	ParameterUpdateTask(ModelManager manager, String fromName, boolean configChanged, boolean exprChanged, boolean editingStarted) {
		this.manager = manager;
		this.fromName = fromName;
		this.configChanged = configChanged;
		this.exprChanged = exprChanged;
		this.editingStarted = editingStarted;
	}

	@Override
	public void run() {
		manager.updateParameterValues();
		if (configChanged && fromName != null)
			manager.fireParametersChangedAll(fromName);
		if (!exprChanged || editingStarted)
			return;
		for (ModelNode node : manager.getNodes())
			node.updateParameters();
	}
}
