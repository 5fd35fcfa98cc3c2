package com.quarelia;

public class AdjustEndListener
{
    private DecimalSliderField decimalSliderField;

    public AdjustEndListener(DecimalSliderField decimalSliderField)
    {
        this.decimalSliderField = decimalSliderField;
    }
}
