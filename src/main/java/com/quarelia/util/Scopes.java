package com.quarelia.util;

import com.quarelia.ProcessingException3;
import com.quarelia.Scope;

import java.util.ArrayDeque;
import java.util.Deque;

/** The processing scopes open on a thread, the innermost first. */
public final class Scopes {

	private static final ThreadLocal<Scopes> CURRENT = ThreadLocal.withInitial(Scopes::new);

	private final Deque<Scope> open = new ArrayDeque<>();

	private Scopes() {
	}

	/** The scopes open on the current thread. */
	public static Scopes current() {
		return CURRENT.get();
	}

	/** Opens a new scope on the current thread; its {@link Scope#pop()} closes it. */
	public static Scope pushScope() {
		final Scope scope = new Scope();
		current().open.push(scope);
		return scope;
	}

	/** The innermost open scope; reported with a ProcessingException3 where none is open. */
	public Scope scope() throws ProcessingException3 {
		final Scope scope = open.peek();
		if (scope == null) {
			throw new ProcessingException3("No open scope");
		}
		return scope;
	}

	/** Closes the scope. */
	public void remove(Scope scope) {
		open.remove(scope);
	}
}
