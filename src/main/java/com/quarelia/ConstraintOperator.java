/*
 * A public interface that declares no methods, so any class can implement it without adding code.
 */
package com.quarelia;

public interface ConstraintOperator
{
}
