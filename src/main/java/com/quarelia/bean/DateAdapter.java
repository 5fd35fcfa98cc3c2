/*
 * Date-time panel that exchanges values as epoch milliseconds: getValue turns the panel's Date
 * into a Long, and setValue turns a Long back into a Date.
 */
package com.quarelia.bean;

import com.quarelia.util.TimeZoneHolder;

import java.util.Date;

public class DateAdapter extends DateTimePanel {

    public DateAdapter(TimeZoneHolder options) {
        super(options);
    }

    @Override
    public Object getValue() {
        Date date = (Date) super.getValue();
        return Long.valueOf(date.getTime());
    }

    @Override
    public void setValue(Object value) {
        int[] key = EditorAccessory.getKey();
        if (value == null) {
            super.setValue((Object)null);
            if (key == null) {
                return;
            }
        }
        // The cast to Long throws ClassCastException for a value of any other type.
        super.setValue( new Date((Long) value) );
    }
}
