package com.quarelia;

import javax.swing.text.JTextComponent;

public class ContextMenuInstaller
{
    private JTextComponent jTextComponent;

    public ContextMenuInstaller(JTextComponent jTextComponent)
    {
        this.jTextComponent = jTextComponent;
    }
}
