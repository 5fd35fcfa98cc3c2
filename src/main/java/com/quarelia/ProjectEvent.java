package com.quarelia;

/**
 * A change of the model of a project: the model before and after it, or a
 * reset, where the model was replaced as a whole.
 */
public class ProjectEvent<T> {

	/** The project whose model changed. */
	public final Project project;

	private final T before;

	private final T after;

	private final boolean reset;

	public ProjectEvent(Project project, T before, T after, boolean reset) {
		this.project = project;
		this.before = before;
		this.after = after;
		this.reset = reset;
	}

	public Project getProject() {
		return this.project;
	}

	public T getBefore() {
		return this.before;
	}

	public T getAfter() {
		return this.after;
	}

	public boolean isReset() {
		return this.reset;
	}

	/** Whether the model is another one after the change. */
	public boolean isChanged() {
		return this.before != this.after && (this.before == null || !this.before.equals(this.after));
	}
}
