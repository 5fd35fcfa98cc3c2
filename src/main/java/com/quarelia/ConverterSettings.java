package com.quarelia;

/**
 * The resolved target of an {@link ItemLink}: what a {@link ResourceIndex} caches under the item's name.
 */
public class ConverterSettings extends CachedItem
{
}
