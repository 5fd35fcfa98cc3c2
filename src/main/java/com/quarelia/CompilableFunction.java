/*
 * A marker interface that declares no methods for implementers to supply.
 */
package com.quarelia;

public interface CompilableFunction
{
}
