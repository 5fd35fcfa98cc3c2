package com.quarelia;

public class ContextMenuFactory
{
    private EditorMenu editorMenu;

    public ContextMenuFactory(EditorMenu editorMenu)
    {
        this.editorMenu = editorMenu;
    }
}
