package com.quarelia;

import java.awt.Window;

public interface ConcreteCallback
{
    Window closeWindowWindow = null;

    public static void closeWindow(Window window)
    {
        closeWindowWindow = window;
    }
}
