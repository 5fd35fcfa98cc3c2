package com.quarelia;

import javax.swing.JTextField;

/** The plain one-line text field that edits a caption where no font service is present. */
public class BasicTextComponent extends JTextField
{
    private static final long serialVersionUID = 1L;
}
