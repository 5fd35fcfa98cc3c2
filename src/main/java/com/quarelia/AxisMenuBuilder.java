package com.quarelia;

public class AxisMenuBuilder
{
    private EditorMenu editorMenu;

    public AxisMenuBuilder(EditorMenu editorMenu)
    {
        this.editorMenu = editorMenu;
    }
}
