/*
 * An empty public class; its only constructor is the implicit no-argument one.
 */
package com.quarelia;

public class QueryApplier {
}
