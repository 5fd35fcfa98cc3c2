package com.quarelia.util;

import java.util.HashSet;

/**
 * A {@link UniqueSet} kept in a hash set.
 */
public class UniqueHashSet<T> extends HashSet<T> implements UniqueSet<T> {

	private static final long serialVersionUID = 1L;
}
