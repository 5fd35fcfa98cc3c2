/*
 * Forwards change notifications to a MainBarometer, calling refresh4 only for events whose
 * isComplete returns true.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class BarometerListener implements ChangeHandler
{
    final MainBarometer barometer;

    BarometerListener (MainBarometer barometer)
    {
        this.barometer = barometer;
    }

    @Override
    public void handle (ChangeEvent2 event)
    {
        if (event.isComplete())
        {
            barometer.refresh4();
        }
    }
}
