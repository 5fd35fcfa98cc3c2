/*
 * An interface that declares no methods, so any class can implement it.
 */
package com.quarelia;

public interface ChartMenuListener
{
}
