package com.quarelia;

import java.awt.Component;

public class AssertEvent
{
    private MouseEventBuffer mouseEventBuffer;
    private Component component;
    private String text;
    private String text3;

    public AssertEvent(MouseEventBuffer mouseEventBuffer, Component component, String text, String text3)
    {
        this.mouseEventBuffer = mouseEventBuffer;
        this.component = component;
        this.text = text;
        this.text3 = text3;
    }
}
