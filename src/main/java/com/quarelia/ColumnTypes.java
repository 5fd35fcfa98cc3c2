package com.quarelia;

/**
 * The classes that stand for the types of columns (the constants of {@link com.quarelia.util.TypeTokens}, under the
 * name its users import), and the check of a column's type.
 */
public class ColumnTypes implements com.quarelia.util.TypeTokens
{
    /** The type of the array (multi-valued text) columns, as ArrayValueFactory makes them: {@link #STRING_ARRAY}. */
    public static final Class ARRAY = STRING_ARRAY;

    /** The type of the columns whose values have a date range (DataTable2.getStatistics, getDateRangeColumn): {@link #DATE}. */
    public static final Class DATE_RANGE = DATE;

    /** Whether the table has a column of the given name whose values are of an allowed (numeric) type: as GeoUtils. */
    public static boolean hasAllowedType(DataTable2 table, String name)
    {
        return GeoUtils.hasAllowedType(table, name);
    }
}
