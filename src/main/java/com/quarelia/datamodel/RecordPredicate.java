/*
 * Functional test on one record, returning true when it matches.
 */
package com.quarelia.datamodel;

@FunctionalInterface
public interface RecordPredicate<RECORD> {
	boolean test(RECORD r);
}
