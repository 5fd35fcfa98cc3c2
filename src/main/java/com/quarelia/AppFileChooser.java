package com.quarelia;

import com.quarelia.ExtensionFileFilter;

public class AppFileChooser
{
    private String approveButtonText;
    private String dialogTitle;
    private ExtensionFileFilter fileFilter;
    private boolean multiSelectionEnabled;

    public static AppFileChooser create()
    {
        AppFileChooser result = new AppFileChooser();
        return result;
    }

    public void setApproveButtonText(String text)
    {
        this.approveButtonText = text;
    }

    public void setDialogTitle(String text)
    {
        this.dialogTitle = text;
    }

    public void setFileFilter(ExtensionFileFilter extensionFileFilter)
    {
        this.fileFilter = extensionFileFilter;
    }

    public void setMultiSelectionEnabled(boolean flag)
    {
        this.multiSelectionEnabled = flag;
    }
}
