package com.quarelia.datamodel;

import com.quarelia.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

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

	/** The symbols whose provider serves the given project. */
	public SelectionSource getSource(Project project) {
		return new SelectionSource(symbols.stream().filter(symbol -> symbol.getMetadata().accepts(project))
				.collect(Collectors.toList()));
	}

	/** All symbols of the selection, in their order. */
	public List<SymbolInfo> getContexts() {
		return new ArrayList<SymbolInfo>(symbols);
	}

	@Override
	public String toString() {
		return symbols.toString();
	}
}
