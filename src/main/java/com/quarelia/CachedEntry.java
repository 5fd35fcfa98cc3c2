/*
 * An empty class that declares no members of its own.
 */
package com.quarelia;

public class CachedEntry
{
}
