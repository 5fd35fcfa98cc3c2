package com.quarelia;

public class CancelButtonListener
{
    private ConfirmDialog confirmDialog;

    public CancelButtonListener(ConfirmDialog confirmDialog)
    {
        this.confirmDialog = confirmDialog;
    }
}
