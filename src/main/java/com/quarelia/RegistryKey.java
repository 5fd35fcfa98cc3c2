package com.quarelia;

/**
 * The key of one entry of the item registry ({@link ItemRegistry4}), such as the view dialog's: an {@link ItemKey}
 * under which the settings of that entry are kept.
 */
public class RegistryKey extends ItemKey
{
    public RegistryKey(String name)
    {
        super(name);
    }

    @Override
    public Key2 copy()
    {
        return new RegistryKey(typeName);
    }
}
