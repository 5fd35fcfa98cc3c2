/*
 * An empty class that declares no fields or methods of its own.
 */
package com.quarelia;

public class CacheOperation
{
}
