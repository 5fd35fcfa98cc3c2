/*
 * Maps Avro timestamp logical types to DATE fields holding epoch milliseconds in the configured
 * time zone. The constructor sets inMillis from the logical type name. convert reads the raw Long
 * and divides it by 1000 unless inMillis holds and the shared cache is unset. It then adds the
 * result to a calendar fixed at epoch zero and shifts it into context.timeZone. convert also
 * installs a shared cache when no registry instance exists, which changes how later values are
 * scaled. buildQuery adds a locale date-time pattern.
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

class TimestampFieldMapper extends AvroFieldMapper<Long> {

    /**
     * Decides whether convert may keep the raw value unscaled.
     */
    private boolean inMillis;

    TimestampFieldMapper(FormatSettings context, Schema.Field avroField, Schema schema, String expression) {
        super(context, avroField, schema, DataType2.DATE, expression);
        inMillis = millisLogicalType.equals(schema.getLogicalType().getName());
    }

    @Override
    public FieldMeta buildQuery() {
        FieldMeta fieldMeta = super.buildQuery();
        // A date-time pattern is used here, while the date mapper uses a time pattern.
        String datePattern = DatePatterns.dateTimePattern(context.locale);
        fieldMeta.formatOptions.datePattern = datePattern;
        return fieldMeta;
    }

    @Override
    public Long convert(Object value) {
        Bean[] tableRefs = AvroFieldMapper.getCache();
        // The raw value must be a Long; any other type fails this cast.
        long timeInMillis = (Long) value;
        // With inMillis true and the cache unset, 1,000 stays 1,000 ms; with the cache set it
        // becomes 1 ms.
        if (inMillis && tableRefs != null) {
            timeInMillis = (Long) value / 1000L;
        }

        // values of the other logical type are scaled down by 1000
        if (!inMillis) {
            // For example, 5,000,000 becomes 5,000 ms.
            timeInMillis = (Long) value / 1000L;
        }

        Calendar sourceCal = CalendarFactory.calendarInAt(SystemTimeZones.fixedZone, 0L);
        // The offset is narrowed to int, so only values within int range carry over unchanged.
        sourceCal.add(Calendar.MILLISECOND, (int)timeInMillis);
        Long result = DateTimeUtil.convertZone(SystemTimeZones.fixedZone, sourceCal.getTimeInMillis(), context.timeZone);
        // The cache is static and shared, so once it is set here, both this mapper and
        // DateFieldMapper take their cache-present branches on later calls.
        if (Bean.getRegistryInstance() == null) {
            AvroFieldMapper.setCache(new Bean[2]);
        }
        return result;
    }

    /**
     * Filled by the static block below and compared with the schema's logical type name in the
     * constructor.
     */
    private static final String millisLogicalType;

    static {
        // Each char is XORed with 119 combined with a mask chosen by its position modulo 7, and
        // the result is interned.
        char[] key = "".toCharArray();
        int index = 0;
        if (key.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 104;
                    break;
                case 5:
                    mask = 95;
                    break;
                default:
                    mask = 92;
                    break;
            }
            key[index] = (char) (key[index] ^ (119 ^ mask));
            index++;
        } while (index < key.length);

        millisLogicalType = new String(key).intern();
    }
}
