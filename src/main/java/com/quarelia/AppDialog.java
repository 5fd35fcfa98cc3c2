package com.quarelia;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/** A plain dialog of the program, over a dialog or over a frame. */
public class AppDialog extends JDialog
{
    public AppDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public AppDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }
}
