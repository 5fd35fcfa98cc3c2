package com.quarelia;

public class ApplyButtonListener
{
    private EditorContext editorContext;

    public ApplyButtonListener(EditorContext editorContext)
    {
        this.editorContext = editorContext;
    }
}
