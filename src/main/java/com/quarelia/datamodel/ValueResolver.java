/*
 * Single-method contract that turns a string into a set of strings.
 */
package com.quarelia.datamodel;

import java.util.Set;

import com.quarelia.util.ProcessingException;

@FunctionalInterface
public interface ValueResolver {
    Set<String> resolve(String str) throws ProcessingException;
}
