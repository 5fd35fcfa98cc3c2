package com.quarelia;

import java.awt.Frame;

import javax.swing.JWindow;

/**
 * A window that shows components of a host panel outside the panel; {@link ComponentHostPanel#findOwner}
 * finds the host of a component in it through the window's descriptor.
 */
public class HostedComponent extends JWindow
{
    final ComponentHostPanel descriptor;

    public HostedComponent(Frame owner, ComponentHostPanel descriptor)
    {
        super(owner);
        this.descriptor = descriptor;
    }
}
