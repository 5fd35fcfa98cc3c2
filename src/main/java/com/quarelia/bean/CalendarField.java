/*
 * Ties one java.util.Calendar field to an editor component in a DateTimePanel. Subclasses supply
 * the component and an int value, and readFrom and writeTo copy that value between a Calendar and
 * the component using the stored field constant. isValid lets a subclass veto a value before it is
 * written.
 */
package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;

import java.awt.Component;
import java.util.Calendar;

abstract class CalendarField {
    final DateTimePanel owner;
    final int calendarField;
    final String label;
    private static final String REPORT_TEXT;

    /**
     * Field 7 is Calendar.DAY_OF_WEEK; passing it sends a text to ErrorReporter2, but construction
     * goes on and still keeps the field.
     */
    CalendarField(DateTimePanel owner, int calendarField, String label) {
        this.owner = owner;
        if (calendarField == 7) {
            ErrorReporter2.report((Object) REPORT_TEXT);
        }
        this.calendarField = calendarField;
        this.label = label;
    }

    void readFrom(Calendar calendar) {
        this.setValue(calendar.get(this.calendarField));
    }

    void writeTo(Calendar calendar) {
        calendar.set(this.calendarField, this.getValue());
    }

    abstract Component getComponent();

    abstract void setValue(int value);

    abstract int getValue();

    /**
     * Accepts every value unless a subclass overrides it with its own check.
     */
    boolean isValid() {
        return true;
    }

    // Decodes the XOR-masked text.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 64;
                    break;
            }
            // Each char is XORed with 32 combined with a mask that cycles through seven values by
            // position, so index 9 uses the same mask as index 2.
            chars[index] = (char) (chars[index] ^ (32 ^ mask));
            index++;
        } while (index < chars.length);
        REPORT_TEXT = new String(chars).intern();
    }
}
