package com.quarelia;

import java.awt.Dialog;
import java.awt.Frame;

public class BaseDialogWindow
{
    private Dialog dialog;
    private Frame frame;

    public BaseDialogWindow(Dialog dialog)
    {
        this.dialog = dialog;
    }

    public BaseDialogWindow(Frame frame)
    {
        this.frame = frame;
    }
}
