package com.quarelia;

/**
 * A query part that can be tested against the block the visitor is at
 * (QueryStateWrapper hands the test on to its query state).
 */
public interface Evaluable {

	boolean evaluate(BlockVisitor blockVisitor) throws FilterException;
}
