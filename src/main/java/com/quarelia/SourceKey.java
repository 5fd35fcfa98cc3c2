package com.quarelia;

/**
 * The key of the settings of a source of items: the item key ({@link ItemKey}) of a settings
 * scope ({@link ItemScope#defaultSource}), under which the settings kept for that source are read
 * and cleared (FieldVisibilityCleaner).
 */
public class SourceKey extends ItemKey
{
    public SourceKey(String name)
    {
        super(name);
    }

    @Override
    public Key2 copy()
    {
        return new SourceKey(typeName);
    }
}
