package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the custom value editor of an expression editor (the browse button of its custom row).
 */
public class CustomBrowseAction implements ActionListener
{
    private ExpressionEditorPanel expressionEditorPanel;

    public CustomBrowseAction(ExpressionEditorPanel expressionEditorPanel)
    {
        this.expressionEditorPanel = expressionEditorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        expressionEditorPanel.browseValue();
    }
}
