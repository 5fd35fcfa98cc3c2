package com.quarelia;

import java.awt.Component;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.res.Resource;

/**
 * A picture reader that a plug-in hands to {@link ImageFileChooser} through {@link ChooserHolder#provider}: it lets the
 * user pick a file of its kind, or an item of a chosen file, and gives the picture made from it.
 */
public abstract class ImportFileChooser implements ChooserHolder.Provider
{
    /** Lets the user choose a file of the reader's kind, then an item of it ({@link #chooseItem}); null where the user cancels. */
    public abstract ChooserResult selectFile(Component parent, Resource initialDirectory, int cpw, int cph) throws Exception;

    /** Lets the user choose an item of the file and gives its picture, scaled to fit in the given size; null where the user cancels. */
    public abstract ChooserResult chooseItem(Component parent, Resource r, int cpw, int cph) throws Exception;

    /** Applies the reader's settings to a workspace panel. */
    public abstract void applyConfig(WorkspacePanel wp);

    /** The file the image chooser was given is read as the reader's kind: the user picks its item. */
    @Override
    public ChooserResult open(Component parent, Resource resource, int maxWidth, int maxHeight) throws Exception
    {
        return chooseItem(parent, resource, maxWidth, maxHeight);
    }
}
