/*
 * Single-method contract that resolves a string value. It also takes a second string, named for
 * the null case.
 */
package com.quarelia.bean.restapi;

public interface StringResolver {
	public String resolve(final String value, final String ifNull);
}
