package com.quarelia;

/** Settings that tell whether a record (the resolver positioned on it) matches them. */
public interface RecordMatcher {

	public boolean matchesRecord(ResolverBase record) throws FilterException;
}
