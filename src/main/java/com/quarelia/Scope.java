package com.quarelia;

/**
 * A scope. Which rows of a table an action applies to ({@link #ALL}, {@link #SELECTED}, {@link #DIRTY}); and a
 * processing scope opened on the current thread with {@link com.quarelia.util.Scopes#pushScope()} and closed with
 * {@link #pop()} (a {@link BindingScope} is one that runs against one query binding).
 */
public class Scope {
	public static final Scope ALL = new Scope();
	public static final Scope SELECTED = new Scope();
	public static final Scope DIRTY = new Scope();

	public Scope() {
	}

	/** Closes this processing scope on the current thread. */
	public void pop() {
		com.quarelia.util.Scopes.current().remove(this);
	}
}
