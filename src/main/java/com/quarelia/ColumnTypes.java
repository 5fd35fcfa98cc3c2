package com.quarelia;

/**
 * The classes that stand for the types of columns (the constants of {@link com.quarelia.util.TypeTokens}, under the
 * name its users import), and the check of a column's type.
 */
public class ColumnTypes implements com.quarelia.util.TypeTokens
{
    /** Whether the table has a column of the given name whose values are of an allowed (numeric) type: as GeoUtils. */
    public static boolean hasAllowedType(DataTable2 table, String name)
    {
        return GeoUtils.hasAllowedType(table, name);
    }
}
