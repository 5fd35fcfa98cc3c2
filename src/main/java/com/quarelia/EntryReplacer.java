package com.quarelia;

/**
 * A value whose entries can be replaced by a resolved pair: an entry equal to
 * the pair's key takes the pair's value.
 *
 * @see VariableStringList
 */
public interface EntryReplacer {

	/**
	 * @return whether an entry was replaced
	 */
	boolean replaceEntry(ResolverBase pair) throws FilterException;
}
