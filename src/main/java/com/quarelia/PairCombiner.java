package com.quarelia;

/**
 * Combines two strings into one.
 */
public interface PairCombiner extends LinkNameResolver {
    
    /**
     * Turns two strings into one.
     */
    String combine(String first, String second);

}
