/*
 * A generic class with type parameter T and no members.
 */
package com.quarelia;

public class BlockBase<T>
{
}
