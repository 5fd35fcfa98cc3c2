package com.quarelia;

/**
 * The type filter that the field selectors take (CategoryCheckBoxGroup, ListFilterItem, ColourByPanel): a
 * {@link ValueFilter} of type names, that also tells whether a column's values are of one of its types.
 */
public class BeanTypeFilter extends DataColumn
{
    /** Accepts the given type names. */
    public BeanTypeFilter(String... types)
    {
        super(types);
    }

    /** Accepts the type names of the given classes. */
    public BeanTypeFilter(Class... classes)
    {
        super(classes);
    }

    /** Whether the column's value class is one of this filter's types. */
    public boolean accepts(AbstractNode column)
    {
        return accepts(column.getType());
    }
}
