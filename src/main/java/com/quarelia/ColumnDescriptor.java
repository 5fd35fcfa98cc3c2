package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.WebMediaReportColumn;
import com.quarelia.dm._legacy.ColumnType;

/**
 * A column as a source describes it: its name and data type (a parsed schema), or, for a report,
 * its kind (dimension or metric) and the report API's column that it requests.
 */
public class ColumnDescriptor
{
    /** The report columns that are known by name; a report offers them by kind. */
    private static final List<ColumnDescriptor> catalogue = new ArrayList<ColumnDescriptor>();

    private static String marker = "";

    public String name;
    public String dataType;
    public com.quarelia.queryapi.FieldExtMeta extendedMeta;
    public ColumnType columnType;
    public WebMediaReportColumn apiReportColumn;

    /** The known report columns of the given kind. */
    public static List<ColumnDescriptor> of(ColumnType type)
    {
        List<ColumnDescriptor> list = new ArrayList<ColumnDescriptor>();
        for (ColumnDescriptor column : catalogue) {
            if (column.columnType == type) {
                list.add(column);
            }
        }
        return list;
    }

    /** The columns of the given names, in their order: the known column of each name, else one of that name alone. */
    public static List<ColumnDescriptor> toList(String[] names)
    {
        List<ColumnDescriptor> list = new ArrayList<ColumnDescriptor>();
        if (names == null) {
            return list;
        }
        for (String name : names) {
            ColumnDescriptor found = null;
            for (ColumnDescriptor column : catalogue) {
                if (column.name != null && column.name.equals(name)) {
                    found = column;
                    break;
                }
            }
            if (found == null) {
                found = new ColumnDescriptor();
                found.name = name;
            }
            list.add(found);
        }
        return list;
    }

    /** The guard that the report panels read before their guarded branches, as a number: 1 while the marker is set ({@link #defaultKey()}), else 0. */
    public static int getGuard()
    {
        return marker == null ? 0 : 1;
    }

    public static String defaultKey()
    {
        return marker;
    }

    public static void setMarker(String value)
    {
        marker = value;
    }
}
