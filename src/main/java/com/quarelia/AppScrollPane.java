package com.quarelia;

import javax.swing.JList;

public class AppScrollPane
{
    private JList jList;

    public AppScrollPane(JList jList)
    {
        this.jList = jList;
    }
}
