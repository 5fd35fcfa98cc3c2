/*
 * Decides for each ChangeEvent2, through accepts, whether the filter accepts it.
 */
package com.quarelia;

public interface PredicateFilter {

    boolean accepts(ChangeEvent2 e);
}
