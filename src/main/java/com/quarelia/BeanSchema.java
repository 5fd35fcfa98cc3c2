package com.quarelia;

import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanSerializer;

/**
 * A group of bean classes (the group of their {@code @TypeInfo}): a schema lists its classes in
 * {@link #registerEntries()}, and each goes into the bean registry.
 */
public abstract class BeanSchema
{
    protected final String name;

    protected BeanSchema(String name)
    {
        this.name = name;
    }

    /** Registers the schema's bean classes (see {@link #register(Class)}). */
    protected abstract void registerEntries();

    protected void register(Class<? extends BeanSerializer> type)
    {
        BeanRegistry4.register(type);
    }
}
