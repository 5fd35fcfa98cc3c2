package com.quarelia;

import com.quarelia.pub.ViewBase;

public class Attachment
{
    private ViewBase attachViewBase;
    private int detachCount;
    private boolean enabled;

    public void attach(ViewBase viewBase)
    {
        this.attachViewBase = viewBase;
    }

    public void detach()
    {
        detachCount++;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
