package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

/**
 * The text field of a decimal slider: it holds the slider's value, checked against the slider's format, and
 * shows it as the slider writes it at first. Its width is the owner's to set (DecimalSliderField.setTextColumns).
 */
public class ComboSliderField extends IValidatedTextField<Number>
{
    final DecimalSliderField owner;

    public ComboSliderField(DecimalSliderField owner, ThreadLocalFormat format, String text, Number value, boolean wide)
    {
        super(format, null, value);
        this.owner = owner;
        setText(text);
    }
}
