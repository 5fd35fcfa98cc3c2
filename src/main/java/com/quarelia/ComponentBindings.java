/*
 * Records, in static fields shared by every caller, the last component and value passed to
 * setSecondarySource.
 */
package com.quarelia;

import javax.swing.JComponent;

public class ComponentBindings
{
    private static JComponent setSecondarySourceJComponent;
    private static Object setSecondarySourceValue;

    /**
     * Each call overwrites both fields together.
     */
    public static void setSecondarySource(JComponent jComponent, Object value)
    {
        setSecondarySourceJComponent = jComponent;
        setSecondarySourceValue = value;
    }
}
