package com.quarelia;

public interface ControlModel
{
    /** Told that the control's value changed. */
    void handleChange();
}
