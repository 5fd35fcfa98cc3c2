package com.quarelia;

import java.awt.Window;

/**
 * Holds the last dialog that the modal window guard closed.
 */
public class ConcreteCallback
{
    static Window closeWindowWindow = null;

    public static void closeWindow(Window window)
    {
        closeWindowWindow = window;
    }
}
