package com.quarelia;

import java.awt.Component;

/**
 * A panel of format tools that a menu shows (EditorMenu adds its ToolPanel to the popup menu it fills): it builds
 * its controls anew for the current state of the text it formats.
 */
public abstract class BaseToolPanel extends CopyablePopupMenu
{
    public BaseToolPanel(DataTable2 context, ImageFileChooser source, Component anchor, String key, String label,
            boolean needsImage, boolean isEnabled)
    {
        super(context, source, anchor, key, label, needsImage, isEnabled);
    }

    /** Builds the panel's controls anew. */
    public abstract void rebuild();
}
