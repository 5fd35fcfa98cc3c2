/*
 * Enum with a single constant, ALL; values() returns only it.
 */
package com.quarelia;

public enum BeanScope
{
    ALL;
}
