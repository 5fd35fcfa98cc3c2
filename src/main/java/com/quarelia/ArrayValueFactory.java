/*
 * Turns a delimited-list parameter into a one-column table of its distinct values, can convert
 * that column's data type, and wraps the table in a DataSetResult.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

public class ArrayValueFactory implements DataLoaderFactory {

    @Override
    public DataLoaderFactory getFactory() {
        return this;
    }

    @Override
    public DataSetResult load(final FieldValue value, final TaskNode tasks, final Component component,
            final FormatSettings format) throws Exception {
        final Bean[] beanCaches = Globals.getBeanCaches();
        final DelimitedListParameter p = (DelimitedListParameter)value;
        // Removes duplicates while keeping the original order.
        final Set<String> set = new LinkedHashSet<String>();
        // A null values holder gives a table with zero rows. Duplicates keep the position where
        // they first appear, so {"a","b","a"} becomes the rows "a" and "b".
        set.addAll(Arrays.asList((p.values == null) ? new String[0] : p.values.array));
        final String[] uniqueValues = set.toArray(new String[0]);
        final String[] colNames = { p.fieldName };
        final Class<?>[] colTypes = { TypeTokens.STRING_ARRAY };
        final Object[] colData = { (Object)uniqueValues };
        // The row count is the number of unique values. The single string-array column holds the
        // whole array as its data.
        final ChangeSet table = new ChangeSet(colNames, colTypes, colData, uniqueValues.length, DataContext.current(), format);
        table.setFormat(value);
        if (p.autoConvertDataType) {
            DataConverter.convert(null, table);
        }
        final DataSetResult dataSetResult = new DataSetResult(table);
        if (Bean.getRegistryInstance() == null) {
            Globals.setBeanCaches(new Bean[5]);
        }
        return dataSetResult;
    }
}
