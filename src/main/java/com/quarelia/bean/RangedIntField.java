/*
 * Edits one calendar field as an integer in a validated text field and rejects values outside an
 * inclusive min..max range. The text field parses through a NumberFormatFactory built for this
 * field and is registered with Dialogs. getValue falls back to the calendar's minimum when the
 * text does not parse, and isValid refocuses the field and shows a message when the value is out
 * of range. The texts come from a table decoded once when the class loads.
 */
package com.quarelia.bean;

import com.quarelia.Dialogs;
import com.quarelia.IValidatedTextField;
import com.quarelia.util.Messages;

import java.awt.Component;

class RangedIntField extends CalendarField {
    IValidatedTextField textField;
    final DateTimePanel owner5;
    int min;
    int max;
    private static final String[] FIELDS;

    RangedIntField(DateTimePanel owner, int calendarField, String label, int initialValue, int min, int max) {
        super(owner, calendarField, label);
        this.owner5 = owner;
        this.textField = new IValidatedTextField<>(new NumberFormatFactory(this, owner, calendarField), FIELDS[0], null, new Integer(initialValue));
        Dialogs.register(this.textField);
        this.min = min;
        this.max = max;
        // 4 is SwingConstants.RIGHT, so the digits line up on the right.
        this.textField.setHorizontalAlignment(4);
        // Gives a wider box to ranges above two digits: max 59 gives 3 columns, while max 9999
        // gives 5.
        this.textField.setColumns(max > 99 ? 5 : 3);
    }

    @Override
    Component getComponent() {
        return this.textField;
    }

    @Override
    void setValue(int value) {
        this.textField.setValue(new Integer(value));
    }

    @Override
    int getValue() {
        // An entry that does not parse reads as the Calendar's minimum for this field, so callers
        // get a number rather than an error.
        if (!this.textField.isValueValid()) {
            return this.owner5.getCalendar().getMinimum(this.calendarField);
        }
        Number number = (Number)this.textField.getValue();
        return number.intValue();
    }

    @Override
    boolean isValid() {
        int value = this.getValue();
        // Bounds are inclusive: with min 0 and max 59, the value 59 passes and 60 fails, which
        // focuses the field and shows texts built from the label and both bounds.
        if (value < this.min || value > this.max) {
            this.textField.requestFocus();
            Dialogs.showMessage(this.textField, Messages.format(FIELDS[2], this.label), Messages.format(FIELDS[1], this.label, String.valueOf(this.min), String.valueOf(this.max)));
            return false;
        }
        return true;
    }

    // Decodes the packed string table: each chunk is preceded by its length and XOR-masked.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int offset = -1;
        // The first chunk is fixed at 10 chars starting at 0. Each later chunk's length is the
        // char just before it, so after the first chunk the offset is 10, charAt(10) gives the
        // next length, and that chunk starts at 11.
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (109 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        FIELDS = decoded;
    }
}
