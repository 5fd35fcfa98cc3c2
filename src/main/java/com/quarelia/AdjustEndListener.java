package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Ends the slider's adjusting when its one-shot timer fires (the user has stopped moving it). */
public class AdjustEndListener implements ActionListener
{
    private DecimalSliderField decimalSliderField;

    public AdjustEndListener(DecimalSliderField decimalSliderField)
    {
        this.decimalSliderField = decimalSliderField;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        decimalSliderField.setAdjusting(false, false);
    }
}
