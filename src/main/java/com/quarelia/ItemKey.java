package com.quarelia;

/**
 * The key of an item kind of the item registry ({@link ItemRegistry4}): the root key
 * ({@link Container2}) named by the item's key, under which the settings of that kind of
 * item are kept.
 */
public class ItemKey extends Container2 implements DataKey, SettingKey, ConfigKey, Theme, LayoutInfo
{
    /** The kind of item (a view type's key, as Catalog2 names them) that the key stands for: its name. */
    public final String type;

    public ItemKey(String name)
    {
        super(name);
        this.type = name;
    }

    /** Whether the key is named by the given name, ignoring case (the item registry looks its kinds up so). */
    public boolean equalsIgnoreCase(String other)
    {
        return name.equalsIgnoreCase(other);
    }

    @Override
    public Key2 copy()
    {
        return new ItemKey(typeName);
    }
}
