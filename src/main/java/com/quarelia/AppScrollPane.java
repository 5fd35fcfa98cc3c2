package com.quarelia;

import javax.swing.JList;

public class AppScrollPane
{
    private JList<String> jList;

    public AppScrollPane(JList<String> jList)
    {
        this.jList = jList;
    }
}
