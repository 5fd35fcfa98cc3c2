package com.quarelia;

public class ContextMenuFactory
{
    private DocumentMenu editorMenu;

    public ContextMenuFactory(DocumentMenu editorMenu)
    {
        this.editorMenu = editorMenu;
    }
}
