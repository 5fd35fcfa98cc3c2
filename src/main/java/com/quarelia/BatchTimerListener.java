package com.quarelia;

public class BatchTimerListener
{
    private IBatchedDecimalSlider iBatchedDecimalSlider;

    public BatchTimerListener(IBatchedDecimalSlider iBatchedDecimalSlider)
    {
        this.iBatchedDecimalSlider = iBatchedDecimalSlider;
    }
}
