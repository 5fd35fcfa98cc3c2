/*
 * A DecimalFormat whose formatting is handed to another NumberFormat, while parsing tries that
 * delegate first and falls back to this format's own pattern and symbols.
 */
package com.quarelia;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

class DelegatingDecimalFormat extends DecimalFormat
{

    final NumberFormat delegate;

    DelegatingDecimalFormat(String pattern, DecimalFormatSymbols symbols, NumberFormat delegate)
    {
        super(pattern, symbols);
        this.delegate = delegate;
    }

    /**
     * The pattern given to the constructor is used only by the parse fallback; both format
     * overloads return the delegate's output.
     */
    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
    {
        return delegate.format(number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
    {
        return delegate.format(number, toAppendTo, pos);
    }

    @Override
    public Number parse(String text, ParsePosition status)
    {
        // Index and error index are saved because a failed delegate parse may change them;
        // restoring both makes the fallback start where the caller asked, e.g. at index 4 with its
        // earlier error index.
        int index = status.getIndex();
        int errorIndex = status.getErrorIndex();
        Number number = delegate.parse(text, status);
        // A non-null result means the delegate succeeded, and the position it updated is kept.
        if (number != null)
        {
            return number;
        }
        status.setIndex(index);
        status.setErrorIndex(errorIndex);
        return super.parse(text, status);
    }
}
