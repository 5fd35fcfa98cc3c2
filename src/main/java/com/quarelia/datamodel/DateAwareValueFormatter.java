/*
 * Row writer that formats each cell through the query's value formatter. For columns whose
 * getConnection() is DataType2.DATE, it passes a SimpleDateFormat that DateFormatCache looks up
 * from the format settings. For every other column it passes null.
 */
package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DateFormatCache;

import java.text.SimpleDateFormat;
import java.util.List;

public class DateAwareValueFormatter extends AbstractRowWriter {

    private final com.quarelia.util.FormatSettings formatSettings;

    public DateAwareValueFormatter(com.quarelia.queryapi.ValueFormatter queryContext, List<? extends RequestContext> columns, com.quarelia.util.FormatSettings formatSettings) {
        super(queryContext, columns);
        this.formatSettings = formatSettings;
    }

    @Override
    protected String formatValue(Object value, RequestContext column) {
        SimpleDateFormat sdf = null;
        if (column.getConnection() == DataType2.DATE) {
            sdf = DateFormatCache.formatForKey(formatSettings);
        }
        return queryContext.formatValue(value, sdf);
    }
}
