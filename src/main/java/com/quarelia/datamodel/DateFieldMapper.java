/*
 * Maps an Avro date logical type to a DATE field whose value is epoch milliseconds in the
 * configured time zone. The constructor sets inMillis by comparing the schema's logical type name
 * with millisLogicalType. convert uses that flag to choose how the raw number is read, adds it as
 * a millisecond offset to a calendar fixed at epoch zero, then shifts the instant from the fixed
 * zone into context.timeZone. buildQuery adds a locale-specific pattern to the base field
 * metadata.
 */
package com.quarelia.datamodel;

import java.util.Calendar;

import org.apache.avro.Schema;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;

class DateFieldMapper extends AvroFieldMapper<Long> {

    /**
     * Set once in the constructor and read on every convert call to pick the scaling branch.
     */
    private boolean inMillis;

    DateFieldMapper(FormatSettings context, Schema.Field avroField,Schema schema, String expression) {
        super(context, avroField,schema, DataType2.DATE,expression);
        inMillis = millisLogicalType.equals(schema.getLogicalType().getName());
    }

    @Override
    public FieldMeta buildQuery() {
        FieldMeta fieldMeta = super.buildQuery();
        // The pattern comes from DatePatterns.timePattern for the context locale.
        String datePattern = DatePatterns.timePattern(context.locale);
        fieldMeta.formatOptions.datePattern = datePattern;
        return fieldMeta;
    }

    @Override
    public Long convert(Object value) {
        Bean[] tableRefs = AvroFieldMapper.getCache();
        long timeInMillis;
        if (inMillis) {
            timeInMillis = (Integer) value;
            if (tableRefs != null) {
                Bean.reserve(new String[2]);
                timeInMillis = (Long) value / 1000L;
            }
        } else {
            // The raw value must be a Long here and is divided by 1000, so 86,400,000,000 becomes
            // 86,400,000 ms, which is one day.
            timeInMillis = (Long) value / 1000L;
        }

        Calendar sourceCal = CalendarFactory.calendarInAt(SystemTimeZones.fixedZone, 0L);
        // The long is narrowed to int before it is added, so only offsets within int range, about
        // 24.8 days either side of epoch zero, carry over unchanged.
        sourceCal.add(Calendar.MILLISECOND, (int)timeInMillis);
        // The calendar instant is interpreted in the fixed zone and converted to the user's zone
        // taken from the format settings.
        return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, sourceCal.getTimeInMillis(), context.timeZone);
    }

    /**
     * Filled once by the static block below and compared with the schema's logical type name in
     * the constructor.
     */
    private static final String millisLogicalType;

    static {
        // Each char is XORed with 26 combined with a mask chosen by its position modulo 7, and the
        // result is interned.
        char[] key = "".toCharArray();
        int index = 0;
        if (key.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 27;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 4;
                    break;
            }
            key[index] = (char) (key[index] ^ (26 ^ mask));
            index++;
        } while (index < key.length);

        millisLogicalType = new String(key).intern();
    }
}
