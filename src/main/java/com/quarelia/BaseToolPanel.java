package com.quarelia;

import javax.swing.JPanel;

/**
 * A panel of format tools that a menu shows (EditorMenu adds its ToolPanel to the popup menu it fills): it builds
 * its controls anew for the current state of the text it formats.
 */
public abstract class BaseToolPanel extends JPanel
{
    /** Builds the panel's controls anew. */
    public abstract void rebuild();
}
