/*
 * Forwards every action event to the slider's onTimerTick, ignoring what the event carries; the
 * slider is fixed at construction.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BatchTimerListener implements ActionListener
{
    private IBatchedDecimalSlider iBatchedDecimalSlider;

    public BatchTimerListener(IBatchedDecimalSlider iBatchedDecimalSlider)
    {
        this.iBatchedDecimalSlider = iBatchedDecimalSlider;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        iBatchedDecimalSlider.onTimerTick();
    }
}
