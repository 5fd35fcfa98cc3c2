/*
 * Gives int sets an Integer iterator built from the set and a fresh copy of it.
 */
package com.quarelia.util;

import java.util.Iterator;

public abstract class AbstractIntCollection implements IntSet {

	@Override
	public final Iterator<Integer> iterator() {
		IntSet ii = copy();
		return new IndexIterator(this, ii);
	}

}
