/*
 * Functional interface that merges two strings into one, so callers can pass a lambda.
 */
package com.quarelia.bean.restapi;

@FunctionalInterface
public interface StringCombiner
{
	public String apply(String first, String second);
}
