package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/** The item binders of the settings, by their ids, in the order they were registered. */
public class BinderRegistry
{
    private static final Map<String, ItemBinder> binders = new LinkedHashMap<String, ItemBinder>();

    public static synchronized void register(ItemBinder binder)
    {
        binders.put(binder.id, binder);
    }

    /** The binder registered under the id; null where there is none. */
    public static synchronized ItemBinder lookup(String id)
    {
        return binders.get(id);
    }
}
