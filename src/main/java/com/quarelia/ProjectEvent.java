package com.quarelia;

/**
 * A change of the model of a project: the model before and after it, or a
 * reset, where the model was replaced as a whole.
 */
public class ProjectEvent<T> {

	/** The project's model as the change left it. */
	public final T project;

	private final T before;

	private final T after;

	private final boolean reset;

	public ProjectEvent(T project, T before, T after, boolean reset) {
		this.project = project;
		this.before = before;
		this.after = after;
		this.reset = reset;
	}

	public T getProject() {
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
