package com.quarelia;

import java.awt.Frame;

public class ChildDialog
{
    private Frame frame;
    private ChildWindowController childWindowController;

    public ChildDialog(Frame frame, ChildWindowController childWindowController)
    {
        this.frame = frame;
        this.childWindowController = childWindowController;
    }
}
