package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A transparent panel that holds one content component filling it (SettingsDialog's content).
 */
public class ContentWrapper extends JPanel
{
    public ContentWrapper(JComponent content)
    {
        super(new BorderLayout());
        setOpaque(false);
        add(content, BorderLayout.CENTER);
    }
}
