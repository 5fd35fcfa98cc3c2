package com.quarelia;

/**
 * What a {@link Term} stands on ({@link Term#getSource()}): the expression node of the term's data item.
 */
public interface TermSource {
}
