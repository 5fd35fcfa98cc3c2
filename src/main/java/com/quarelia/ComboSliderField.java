package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

/**
 * The text field of a decimal slider: it holds the slider's value, checked against the slider's format, and
 * shows it as the slider writes it at first. A wide field has room for twice the digits.
 */
public class ComboSliderField extends IValidatedTextField<Number>
{
    final DecimalSliderField owner;

    public ComboSliderField(DecimalSliderField owner, ThreadLocalFormat format, String text, Number value, boolean wide)
    {
        super(format, null, value);
        this.owner = owner;
        setText(text);
        if (wide && getColumns() > 0)
        {
            setColumns(getColumns() * 2);
        }
    }
}
