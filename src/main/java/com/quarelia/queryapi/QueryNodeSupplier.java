/*
 * Functional interface that supplies a QueryNode on demand, usable as a lambda.
 */
package com.quarelia.queryapi;

@FunctionalInterface
public interface QueryNodeSupplier
{
    QueryNode get();
}
