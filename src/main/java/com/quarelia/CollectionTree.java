/*
 * An empty public class that declares no fields or methods.
 */
package com.quarelia;

public class CollectionTree
{
}
