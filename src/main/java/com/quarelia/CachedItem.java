/*
 * An empty class with no fields or methods declared here.
 */
package com.quarelia;

public class CachedItem
{
}
