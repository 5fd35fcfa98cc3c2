package com.quarelia.datamodel;

import java.util.List;

/**
 * The contexts (language models) of a chat session's selection that a project can use ({@link SymbolSet#getSource}):
 * the first is the default, and where the service rejects one the session moves on to the next.
 */
public class SelectionSource {

	private final List<SymbolInfo> contexts;

	SelectionSource(List<SymbolInfo> contexts) {
		this.contexts = contexts;
	}

	public boolean isValid() {
		return !contexts.isEmpty();
	}

	public SymbolInfo getDefaultContext() {
		return contexts.isEmpty() ? null : contexts.get(0);
	}

	/** The given context where the selection still holds it, else the default one. */
	public SymbolInfo resolve(SymbolInfo context) {
		return contexts.contains(context) ? context : getDefaultContext();
	}

	/** The context after the given one, or null where none follows. */
	public SymbolInfo getAlternative(SymbolInfo context) {
		int next = contexts.indexOf(context) + 1;
		return next < contexts.size() ? contexts.get(next) : null;
	}
}
