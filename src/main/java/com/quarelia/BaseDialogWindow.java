package com.quarelia;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog window owned by a dialog or a frame of the application.
 */
public class BaseDialogWindow extends JDialog
{
    public BaseDialogWindow(Dialog dialog)
    {
        super(dialog);
    }

    public BaseDialogWindow(Frame frame)
    {
        super(frame);
    }
}
