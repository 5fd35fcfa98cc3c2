/*
 * Turns an Avro count of days since the epoch into milliseconds for a DATE field whose display
 * pattern is the locale's date pattern.
 */
package com.quarelia.datamodel;

import java.util.Calendar;

import org.apache.avro.Schema;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;

class DateFromDaysField extends AvroFieldMapper<Long> {
    
    DateFromDaysField(FormatSettings formatSettings, Schema.Field field, Schema result, String fieldTitle) {
        super(formatSettings, field, result, DataType2.DATE, fieldTitle);
    }
    
    @Override
    public FieldMeta buildQuery() {
        FieldMeta node = super.buildQuery();
        node.formatOptions.datePattern = DatePatterns.datePattern(context.locale);
        return node;
    }

    @Override
    protected Long convert(Object avroValue) {
        
        // The Avro value must be an Integer for this cast to succeed.
        int daysDifference = (Integer)avroValue;
        
        // Count the days from the epoch, then move the result into the configured time zone
        Calendar calendar = CalendarFactory.calendarInAt(SystemTimeZones.fixedZone, 0L);
        // Days are added to a calendar set at instant 0; e.g. 3 days give 259,200,000 ms when
        // fixedZone has no offset change in that span. The result is then moved from fixedZone
        // into context.timeZone.
        calendar.add(Calendar.DAY_OF_YEAR, daysDifference);
        
        long daysDiffMS = calendar.getTimeInMillis();
        
        daysDiffMS = DateTimeUtil.convertZone(SystemTimeZones.fixedZone, daysDiffMS, context.timeZone);
        
        return daysDiffMS;
    }

}
