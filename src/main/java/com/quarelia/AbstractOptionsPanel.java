/*
 * Declares an empty generic class with no fields or methods of its own.
 */
package com.quarelia;

public class AbstractOptionsPanel<T>
{
}
