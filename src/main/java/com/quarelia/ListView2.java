package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/** The task handler NodeBuilder makes for a template message: it applies the action the message carries to the workspace's project. */
public class ListView2 implements Handler2 {

	private final Action3 action;

	public ListView2(Action3 action) {
		this.action = action;
	}

	/** The action the message carries (the plug-in that received it sets itself as its plug-in). */
	public Action3 getOwner() {
		return action;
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
		action.apply(workspace.getProject(), null);
	}

	@Override
	public ValueBase2 getSource() {
		return MatchAllFilter.MATCH_ALL;
	}

	@Override
	public void reset() {
	}
}
