package com.quarelia;

/**
 * Finds the links of a table by their names (FieldLink): the link groups of the table's item set, as
 * {@link ItemSet2#findByName(DataTable2, String)} finds them.
 */
public final class LinkResolver
{
    private LinkResolver()
    {
    }

    /** The table's link of that name (the case ignored), or null where it has none. */
    public static FilterGroup2 findByName(DataTable2 table, String name)
    {
        return ItemSet2.findByName(table, name);
    }
}
