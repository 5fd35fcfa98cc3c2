package com.quarelia;

/** The scope of a chain of value choices that takes the fields of a value provider's types (see ActionChainBuilder2). */
public class TokenFinder extends TypeFilter {

	public TokenFinder(Class[] types) {
		super(types);
	}
}
