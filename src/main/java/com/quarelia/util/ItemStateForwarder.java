/*
 * Forwards every item state change to the panel's screenshot option update, passing any Throwable
 * raised there to ErrorReporter2 so that it does not propagate out of the listener.
 */
package com.quarelia.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder
        implements ItemListener
{

    final BugReportPanel target;

    ItemStateForwarder(BugReportPanel target)
    {
        this.target = target;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        try
        {
            target.updateScreenshotOption();
        }
        catch (Throwable t)
        {
            ErrorReporter2.report(null, t);
        }
    }

}
