package com.quarelia;

public class AxisMenuBuilder
{
    private DocumentMenu editorMenu;

    public AxisMenuBuilder(DocumentMenu editorMenu)
    {
        this.editorMenu = editorMenu;
    }
}
