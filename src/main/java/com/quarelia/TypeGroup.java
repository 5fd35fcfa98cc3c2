package com.quarelia;

/**
 * A group of field types that a field selector keeps (MultiFieldSelector's retained types, the statistics choice
 * lists): the type filter that the selectors take ({@link BeanTypeFilter}).
 */
public class TypeGroup extends BeanTypeFilter
{
    /** A group of the given type names. */
    public TypeGroup(String... types)
    {
        super(types);
    }

    /** A group of the type names of the given classes. */
    public TypeGroup(Class... classes)
    {
        super(classes);
    }
}
