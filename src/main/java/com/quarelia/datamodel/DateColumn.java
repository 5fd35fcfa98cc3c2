/*
 * Turns a Parquet DATE column, stored as a day count, into epoch milliseconds in the reader's
 * configured time zone, and gives the column's metadata a date pattern for the locale. decode
 * builds the instant by calendar arithmetic in the fixed zone, then moves it into context.timeZone
 * through DateTimeUtil.convertZone. createColumn takes the metadata the base reader builds and
 * adds the pattern to it.
 */
package com.quarelia.datamodel;

import java.util.Calendar;
import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.SystemTimeZones;

class DateColumn extends ParquetColumnReader<LogicalTypeAnnotation.DateLogicalTypeAnnotation, Long> {

    DateColumn(FormatSettings dateTimeConfig, String fileName, PrimitiveType primitiveType, LogicalTypeAnnotation.DateLogicalTypeAnnotation annotation, String columnName, Map<String, FieldExtMeta> queryColumnMeta) {
        super(dateTimeConfig, fileName, DataType2.DATE, primitiveType, annotation, columnName, queryColumnMeta);
    }

    @Override
    public Long decode(SimpleGroup group) {
        int i = group.getInteger(column.name, 0);
        // The calendar starts at instant 0 in the fixed zone so that day arithmetic follows that
        // zone's calendar. For i = 3 the result is the start of the third day after the epoch in
        // that zone, and negative counts land before the epoch.
        Calendar cal = CalendarFactory.calendarInAt(SystemTimeZones.fixedZone, 0L);
        // the stored value counts days from the epoch
        cal.add(Calendar.DAY_OF_YEAR, i);
        long millis = cal.getTimeInMillis();
        millis = DateTimeUtil.convertZone(SystemTimeZones.fixedZone, millis, context.timeZone);
        return millis;
    }

    @Override
    public FieldMeta createColumn(String name, DataType2 dataType, LogicalTypeAnnotation.DateLogicalTypeAnnotation annotation) {
        FieldMeta column = super.createColumn(name, dataType, annotation);
        // Every date column gets a pattern chosen from the context locale, replacing any pattern
        // already in the base metadata.
        column.formatOptions.datePattern = DatePatterns.datePattern(context.locale);
        return column;
    }
}
