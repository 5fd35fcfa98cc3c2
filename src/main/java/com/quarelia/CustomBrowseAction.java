package com.quarelia;

public class CustomBrowseAction
{
    private ExpressionEditorPanel expressionEditorPanel;

    public CustomBrowseAction(ExpressionEditorPanel expressionEditorPanel)
    {
        this.expressionEditorPanel = expressionEditorPanel;
    }
}
