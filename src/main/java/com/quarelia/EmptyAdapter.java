/*
 * Null-object provider that returns an empty index set and an empty name set for any table and
 * reports itself unsupported, with INSTANCE shared by callers.
 */
package com.quarelia;

import java.util.Collections;
import java.util.Set;

public class EmptyAdapter implements IndexSetProvider, NodeVisitor {

	@Override
	public Set<Integer> emptyIndexes(final DataTable2 context) {
		return Collections.<Integer>emptySet();
	}

	public static final EmptyAdapter INSTANCE = new EmptyAdapter(); 
	@Override
	public Set emptyNames(final DataTable2 context) {
		return Collections.emptySet();
	}

	@Override
	public boolean isSupported() {
		return false;
	}

}
