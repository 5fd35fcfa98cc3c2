package com.quarelia;

import java.awt.Frame;
import java.awt.Rectangle;

/**
 * A window that shows one group of a host panel's components above the host,
 * kept by the host under the group's id.
 */
public class ChildWindow extends HostedComponent
{
    final int id;

    public ChildWindow(Frame owner, ComponentHostPanel host, int id)
    {
        super(owner, host);
        this.id = id;
    }

    /** Sets this window's bounds to the given rectangle and lays it out again. */
    public void fitTo(Rectangle bounds)
    {
        setBounds(bounds);
        validate();
    }
}
