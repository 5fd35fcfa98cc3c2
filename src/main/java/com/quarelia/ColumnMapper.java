package com.quarelia;

public class ColumnMapper
{
    /** Whether the data of the mapped columns is converted to the columns' types on its own. */
    public boolean autoConvertData;

    /** The column whose display properties the mapper carries over (RecordJoiner); null for none. */
    private CaseInsensitiveName column;

    /** A mapper of the named column's display properties. */
    public static ColumnMapper of(CaseInsensitiveName column)
    {
        final ColumnMapper mapper = new ColumnMapper();
        mapper.column = column;
        return mapper;
    }

    /**
     * Copies the source mapper's column properties onto the key column (without overwrite a property the key column
     * has stays); the two middle arguments are not read.
     */
    public void apply(ColumnMapper source, boolean overwrite, Object from, Object to, CaseInsensitiveName key)
    {
        ColumnPropertyStore.copy(source.column, key, overwrite);
    }
}
