package com.quarelia.datamodel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The symbols of a selection, in the order they were added (see {@link TableSelection2#addFilter}).
 */
public class SymbolSet {

	private final Set<SymbolInfo> symbols = new LinkedHashSet<SymbolInfo>();

	public void add(SymbolInfo symbol) {
		symbols.add(symbol);
	}

	public Set<SymbolInfo> getSymbols() {
		return Collections.unmodifiableSet(symbols);
	}

	@Override
	public String toString() {
		return symbols.toString();
	}
}
