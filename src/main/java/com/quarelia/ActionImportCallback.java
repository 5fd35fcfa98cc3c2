package com.quarelia;

import java.util.List;

public class ActionImportCallback
{
    private EditorContext editorContext;
    private List list;

    public ActionImportCallback(EditorContext editorContext, List list)
    {
        this.editorContext = editorContext;
        this.list = list;
    }
}
