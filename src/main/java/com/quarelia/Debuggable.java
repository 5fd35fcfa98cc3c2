package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/**
 * A task handler that can write what it knows to the log when it can't handle a workspace (the task
 * queue asks it in debug mode). NodeBuilder makes one for a debug message, bound to the model the message carries.
 */
public class Debuggable implements Handler2 {

	private ContextBinding binding;

	public Debuggable(ContextBinding binding, SettingBase setting, ValueBase<?> listener, boolean checkSense, Object owner) {
		this.binding = binding;
	}

	public void dumpDebugInfo(WorkspacePanel wsp) {
		System.err.println(binding == null ? null : binding.source);
	}

	@Override
	public boolean accepts(WorkspacePanel workspace) {
		return true;
	}

	@Override
	public boolean canHandle(WorkspacePanel workspace) {
		return true;
	}

	@Override
	public void handle(WorkspacePanel workspace) {
		dumpDebugInfo(workspace);
	}

	@Override
	public ValueBase2 getSource() {
		return MatchAllFilter.MATCH_ALL;
	}

	@Override
	public void reset() {
		if (binding == null) return;
		binding.source.release();
		binding = null;
	}
}
