/*
 * An empty class with no fields or methods of its own.
 */
package com.quarelia;

public class CacheTable
{
}
