package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ColumnNames
{
    /**
     * The names of the table's columns that fall in the category: for {@link ColumnCategory#GROUP_ONE},
     * the columns that group rows into categories (text columns, see {@link DataTable2#isCategorical(int)}).
     */
    public static String[] filterValues(DataTable2 data, ColumnCategory category)
    {
        final String[] all = data.getColumnTitles();
        final List<String> kept = new ArrayList<String>();
        for (int column = 0; column < all.length; column++)
        {
            if (category == ColumnCategory.GROUP_ONE && data.isCategorical(column))
            {
                kept.add(all[column]);
            }
        }
        return kept.toArray(new String[kept.size()]);
    }
}
