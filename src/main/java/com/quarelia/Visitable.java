package com.quarelia;

/**
 * A part of a document that a block visitor can walk through.
 */
public interface Visitable {

	/** Lets the visitor see this part and what it holds; true where the visitor changed something. */
	boolean accept(BlockVisitor visitor) throws FilterException;
}
