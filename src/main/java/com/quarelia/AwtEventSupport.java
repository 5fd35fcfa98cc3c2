/*
 * Keeps the listener and amount from the latest addAWTEventListener call in static fields, each
 * call replacing the values before.
 */
package com.quarelia;

import java.awt.event.AWTEventListener;

public class AwtEventSupport
{
    private static AWTEventListener addAWTEventListenerAWTEventListener;
    private static long addAWTEventListenerAmount;

    public static void addAWTEventListener(AWTEventListener aWTEventListener, long amount)
    {
        addAWTEventListenerAWTEventListener = aWTEventListener;
        addAWTEventListenerAmount = amount;
    }
}
