/*
 * Any one-character word counts as a word; other words are lowercased with
 * LocaleSource.displayName and looked up in the set the subclass supplies.
 */
package com.quarelia.util;

import java.util.TreeSet;

public abstract class WordChecker {

    protected abstract TreeSet<String> getWords() throws Exception;

    public boolean isWord(final String word) throws Exception {
	
	final TreeSet<String> words = getWords();
		
	boolean exists = true;
	if (word.length() == 1 ||
		words.contains(word.toLowerCase(LocaleSource.displayName))
	)
	{
	    exists = true;
	}
	else
	{
	    exists = false;
	}

	return exists;
    }

    public static void setTable(int[] table) {
        WordChecker.table = table;
    }
	private static int[] table;
	static 
	{
		// Gives the shared table a five-element array unless one was already set.
		if (WordChecker.getTable() == null) setTable(new int[5]);
	}
	
	public static int[] getTable() {
    	return table;
    }
	
}
