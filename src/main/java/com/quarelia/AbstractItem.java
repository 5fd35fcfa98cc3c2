package com.quarelia;

/**
 * An item of a style's option list as the view factories read it (ViewItem): its name, the text it shows and the
 * value it stands for.
 */
public interface AbstractItem
{
    String getName();

    String getDisplayName();

    AbstractNode getPrimaryValue();

    /** The type of the item: the name of the option it stands for. */
    default String getType()
    {
        return getName();
    }
}
