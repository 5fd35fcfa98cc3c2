package com.quarelia;

/**
 * A part of a token grammar that matches the first of its parts that matches.
 */
public class LookupSource extends LookupChild {

	final LookupChild[] children;

	LookupSource(final LookupChild... children) {
		this.children = children;
	}

	@Override
	AbstractLookup createEvaluator() {
		return new ChainedLookup(this);
	}
}
