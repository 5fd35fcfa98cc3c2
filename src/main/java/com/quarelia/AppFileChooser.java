package com.quarelia;

public class AppFileChooser
{
    private static CheckBoxWidget createResult;
    private String approveButtonText;
    private String dialogTitle;
    private boolean multiSelectionEnabled;

    public static CheckBoxWidget create()
    {
        return createResult;
    }

    public void setApproveButtonText(String text)
    {
        this.approveButtonText = text;
    }

    public void setDialogTitle(String text)
    {
        this.dialogTitle = text;
    }

    public void setMultiSelectionEnabled(boolean flag)
    {
        this.multiSelectionEnabled = flag;
    }
}
