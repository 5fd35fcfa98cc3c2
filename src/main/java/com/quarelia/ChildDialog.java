package com.quarelia;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/** The dialog form of a child window (MainWindow is the frame form): shows the controller's panel on the parent frame. */
public class ChildDialog extends JDialog implements ChildWindowHost
{
    private final ChildWindowController childWindowController;
    private final ResizeAwareRootPane panel = new ResizeAwareRootPane(this);

    public ChildDialog(Frame frame, ChildWindowController childWindowController)
    {
        super(frame);
        this.childWindowController = childWindowController;
        setRootPane(panel);
        setContentPane(childWindowController.owner);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public ChildWindowController getController()
    {
        return childWindowController;
    }

    @Override
    public ResizeAwareRootPane getPanel()
    {
        return panel;
    }

    @Override
    public Window getWindow()
    {
        return this;
    }
}
