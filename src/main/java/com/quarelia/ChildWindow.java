package com.quarelia;

public class ChildWindow
{
    private int disposeCount;
    private Object bounds;
    private boolean showing;
    private int repaintCount;

    public void dispose()
    {
        disposeCount++;
    }

    public Object getBounds()
    {
        return bounds;
    }

    public boolean isShowing()
    {
        return showing;
    }

    public void repaint()
    {
        repaintCount++;
    }
}
