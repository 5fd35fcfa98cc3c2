/*
 * Number format that hands formatting and parsing to a format chosen at construction and rejects
 * parsed values that fail extra checks. With integerOnly, the delegate is a DecimalFormat built
 * from FORMAT_PATTERN and the current SizeAndTimeFormatter symbols when SpinnerField reports a
 * non-zero default editor size, and otherwise the formatter's alt plain format. Without
 * integerOnly it is the alt plain format.
 */
package com.quarelia;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import com.quarelia.util.ScientificNumber;
import com.quarelia.util.SizeAndTimeFormatter;

class ValidatingNumberFormat extends Format
{
    private final Format delegate;
    private final boolean integerOnly;
    private static final String FORMAT_PATTERN;

    /**
     * Builds FORMAT_PATTERN by XOR-ing each character with 38 and a mask that repeats every seven
     * characters.
     */
    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0) do
        {
            int mask;
            switch (i % 7)
            {
            case 0:
                mask = 101;
                break;
            case 1:
                mask = 88;
                break;
            case 2:
                mask = 53;
                break;
            case 3:
                mask = 127;
                break;
            case 4:
                mask = 7;
                break;
            case 5:
                mask = 121;
                break;
            default:
                mask = 60;
                break;
            }
            chars[i] = (char) (chars[i] ^ (38 ^ mask));
            i++;
        }
        while (i < chars.length);
        FORMAT_PATTERN = new String(chars).intern();
    }

    ValidatingNumberFormat(boolean integerOnly)
    {
        final int defaultEditorSize = SpinnerField.getDefaultEditorSize();
        this.integerOnly = integerOnly;
        if (integerOnly)
        {
            final Format decimalFormat = new DecimalFormat(FORMAT_PATTERN, SizeAndTimeFormatter.getCurrent().getFormatSymbols());
            this.delegate = defaultEditorSize != 0 ? decimalFormat : SizeAndTimeFormatter.getCurrent().getAltPlainFormat();
        }
        else
        {
            this.delegate = SizeAndTimeFormatter.getCurrent().getAltPlainFormat();
        }
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        return this.delegate.format(obj, toAppendTo, pos);
    }

    @Override
    public Object parseObject(String source, ParsePosition pos)
    {
        // The start index is kept so that a rejected value can be reported as an error at that
        // position with no input consumed.
        int oldIndex = pos.getIndex();
        Object result = this.delegate.parseObject(source, pos);
        if (result==null || pos.getErrorIndex()>=0)
        {
            // delegate failed
            return null;
        }
        // The delegate's result is cast, so the delegate must return a Number.
        double d = ((Number)result).doubleValue();
        // Rejects zero and negative values. Without integerOnly it also rejects any value with a
        // fraction; for example, 2.5 rounds to 3 and fails. With integerOnly it rejects any value
        // whose ScientificNumber exponent is below -15.
        if (d<=0 || (!this.integerOnly && Math.round(d)!=d) || (this.integerOnly && new ScientificNumber(d).exponent<-15))
        {
            pos.setIndex(oldIndex);
            pos.setErrorIndex(oldIndex);
            return null;
        }

        return result;

    }

}
