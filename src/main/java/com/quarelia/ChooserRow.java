package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The row of a form that shows a chooser ({@link FormPanel#createChooserRow(BaseValueItem)}), filling the row's width. */
public class ChooserRow extends JPanel
{
    public ChooserRow(BaseValueItem chooser)
    {
        super(new BorderLayout());
        setOpaque(false);
        add(chooser, BorderLayout.CENTER);
    }
}
