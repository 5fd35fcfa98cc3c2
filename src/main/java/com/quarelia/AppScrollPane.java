package com.quarelia;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scroll pane that shows a list.
 */
public class AppScrollPane extends JScrollPane
{
    public AppScrollPane(JList jList)
    {
        super(jList);
    }
}
