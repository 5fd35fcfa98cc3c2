package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

public class AwtEventRecord
{
    public Object bounds;
    public boolean consumed;
    public ComponentEvent event;
    public boolean localOffset;
    public boolean name;
    public Object point;
    public boolean released;
    public Object startPoint;
    public boolean target;
    public boolean targetName;
    private long creationTime;
    private MouseEventBuffer mouseEventBuffer;
    private AWTEvent aWTEvent;
    private MouseEvent mouseEvent;
    private boolean flag;

    public AwtEventRecord(MouseEventBuffer mouseEventBuffer, AWTEvent aWTEvent)
    {
        this.mouseEventBuffer = mouseEventBuffer;
        this.aWTEvent = aWTEvent;
    }

    public AwtEventRecord(MouseEventBuffer mouseEventBuffer, MouseEvent mouseEvent, boolean flag)
    {
        this.mouseEventBuffer = mouseEventBuffer;
        this.mouseEvent = mouseEvent;
        this.flag = flag;
    }

    public long getCreationTime()
    {
        return creationTime;
    }
}
