package com.quarelia;

import java.util.ArrayList;

/**
 * Posted by a project session after a change of its model: the model before and after the change.
 * Listeners that {@link ItemRegistry3#addTypedListener} registers for it receive it.
 */
public class ProjectPair extends ChangePair {

	private final Project session;

	private final Object before;

	private final Object after;

	public ProjectPair(ProjectSession session, Object before, Object after, SystemIdentity subject) {
		super(session.getProjectConfig(), now(), new ArrayList<Identity>(java.util.Collections.singletonList(subject)));
		this.session = session;
		this.before = before;
		this.after = after;
	}

	/** The registry entry of the project that changed. */
	public BlockEntry getItem() {
		return getSource();
	}

	/** The session of the project, for further changes; refused once it is closed. */
	public ConnectionContext getConnectionContext() throws ProjectNotFoundException {
		if (this.session.isClosed()) {
			throw new ProjectNotFoundException(String.valueOf(getSource()));
		}
		return this.session;
	}

	public Object getBefore() {
		return this.before;
	}

	public Object getAfter() {
		return this.after;
	}

	@Override
	public Object getOld() {
		return this.before;
	}

	@Override
	public Object getNew() {
		return this.after;
	}

	@Override
	public Project getProject() {
		return this.session;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
