package com.quarelia;

/**
 * The filter of the fields of the given classes: a {@link TypeFilter} made from a list of classes.
 */
public class ClassList extends TypeFilter
{
    public ClassList(Class[] classes)
    {
        super(classes);
    }
}
