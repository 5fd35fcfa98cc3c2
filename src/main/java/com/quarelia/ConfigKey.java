package com.quarelia;

/**
 * A key under which settings are stored (the settings key of an item kind, {@link ItemDefinition#storageKey}), as
 * the settings readers take it.
 */
public interface ConfigKey extends Key2
{
}
