package com.quarelia;

/**
 * What makes the node of a tree for an item (ChildNodeFactory, DetailsFactory; WrapperFactory2 wraps the values of a
 * value chooser). A factory gives its node under one of the two names: {@link #create(Object)}, or
 * {@link #createWrapper(Object)} for the wrapping factories; each answers as the other.
 */
public class AbstractFactory<T>
{
    /** The node made for the item. */
    public T create(Object item)
    {
        return createWrapper(item);
    }

    /** The node that wraps the item: the factory's node, as {@link #create(Object)} makes it. */
    public T createWrapper(Object item)
    {
        return create(item);
    }
}
