package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a {@link ConfirmDialog} without applying it when its cancel button is pressed.
 */
public class CancelButtonListener implements ActionListener
{
    private ConfirmDialog confirmDialog;

    public CancelButtonListener(ConfirmDialog confirmDialog)
    {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        confirmDialog.close();
    }
}
