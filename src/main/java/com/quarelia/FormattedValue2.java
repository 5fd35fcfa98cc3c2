/*
 * A variable whose text form comes from the subclass's formatText. Edit and display texts go
 * through FilterFlags; when the owner is locked, a message is reported and nothing changes. Static
 * helpers build DecimalFormats: one from a pattern and a locale, and one that copies the current
 * SizeAndTimeFormatter number pattern around a base format. It also holds a static Bean array
 * shared by all instances, which starts with four empty slots.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;

public abstract class FormattedValue2 extends AbstractVariable {

    public static final int DEFAULT_PRECISION = 7;

    /**
     * Static, so every instance sees the same array; setSharedBeans replaces the whole array.
     */
    private static Bean[] sharedBeans;
    /**
     * Two messages: index 0 is used when the display text is set on a locked owner, index 1 when
     * the edit text is.
     */
    private static final String[] MESSAGES;

    static {
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Four null slots are allocated while the class loads, before the messages are built.
        setSharedBeans(new Bean[4]);
        // decodes the stored messages; each part after the first is prefixed by its length
        char partLength = '1';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 72;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (26 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        MESSAGES = strings;
    }

    public FormattedValue2(AbstractNode owner) {
        super(owner);
        // resetValue can be overridden, and it runs here, before the subclass's own fields have
        // been initialized.
        this.resetValue();
    }

    protected void resetValue() {
        this.setStoredPattern((String) null);
    }

    public abstract Object getValue(ValueKey key);

    public abstract void setValue(ValueKey key, Object val);


    public void setEditText(String value) {
        if (getOwner().isLocked()) {
            ErrorReporter2.report(MESSAGES[1]);
            return;
        }
        FilterFlags.EDIT.apply(this, value);
    }

    public void setDisplayText(String text) {
        if (getOwner().isLocked()) {
            ErrorReporter2.report(MESSAGES[0]);
            return;
        }
        FilterFlags.DISPLAY.apply(this, text);
    }

    @Override
    protected final String getDefaultPattern() {
        return this.formatText(false);
    }

    protected abstract String formatText(boolean includeUnits);

    public Format getFormat3() {
        // Uses the text with units and leaves integer-only parsing off.
        return createPatternFormat(formatText(true), getLocale(), false);
    }

    /** A number format of the given pattern in the settings' locale; parseIntegerOnly as DecimalFormat's. */
    protected static Format createPatternFormat(String pattern, FormatSettings settings, boolean parseIntegerOnly) {
        // Digit, decimal and grouping symbols come from the settings' locale, not from the default
        // locale.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(settings.locale));
        df.setParseIntegerOnly(parseIntegerOnly);
        return df;
    }

    @MutatedArgs({"java.text.DecimalFormat.set*(*)", "java.text.NumberFormat.set*(*)"})
    protected static Format createFormat(NumberFormat baseFormat, boolean includeUnits) {
        // If the current number format is not a DecimalFormat, the base format is returned
        // unchanged, whatever includeUnits is.
        NumberFormat formatter = SizeAndTimeFormatter.getCurrent().getNumberFormat();
        if (!(formatter instanceof DecimalFormat)) {
            return baseFormat;
        }
        DecimalFormat df = (DecimalFormat) formatter;
        // The new format copies the current format's pattern and symbols and carries the base
        // format into DelegatingDecimalFormat.
        DecimalFormat df2 = new DelegatingDecimalFormat(df.toPattern(), df.getDecimalFormatSymbols(), baseFormat);
        // Without units, no fraction digits are shown, the decimal separator is hidden and only
        // integers are parsed.
        if (!includeUnits) {
            df2.setMaximumFractionDigits(0);
            df2.setDecimalSeparatorAlwaysShown(false);
            df2.setParseIntegerOnly(true);
        }
        return df2;
    }

    public static void setSharedBeans(Bean[] b) {
        // Stores the given array reference itself, so later writes to that array are seen by every
        // caller.
        sharedBeans = b;
    }
    public static Bean[] getSharedBeans() {
        return sharedBeans;
    }

}
