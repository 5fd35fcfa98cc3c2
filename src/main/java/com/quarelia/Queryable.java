/*
 * Declares a single query that streams the Fragments accepted by a filter.
 */
package com.quarelia;

import java.util.function.Predicate;
import java.util.stream.Stream;

public interface Queryable {

	public Stream<Fragment> query(Predicate<Fragment> filter);
	
}
