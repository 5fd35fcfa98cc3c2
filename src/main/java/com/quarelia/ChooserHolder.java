package com.quarelia;

import java.awt.Component;

import com.quarelia.util.res.Resource;

/**
 * The picture reader that a plug-in may hand to {@link ImageFileChooser} for the kinds of file the chooser cannot
 * read itself; null where none is installed, and the chooser then offers its own kinds of file only.
 */
public class ChooserHolder
{
    public static Provider provider;

    /** Reads a picture file of the plug-in's kind, scaled to fit in the given size. */
    public interface Provider
    {
        ChooserResult open(Component parent, Resource resource, int maxWidth, int maxHeight) throws Exception;
    }
}
