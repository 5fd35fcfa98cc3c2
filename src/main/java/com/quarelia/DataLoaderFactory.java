package com.quarelia;

/**
 * The data type of an input value under the name its importers use: the same loader as {@link Node3}
 * (load the value into a table; getFactory for the loader itself).
 */
public interface DataLoaderFactory extends Node3 {
}
