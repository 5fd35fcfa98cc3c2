package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

import java.awt.Component;

/**
 * The task that renders the page of a document that the user picked in {@link ImageFileChooser} and gives the
 * encoded picture.
 */
/*package*/ class RenderImageGenerator extends ResultTask<byte[]>
{
    final ImageFileChooser owner;
    final Component parent;
    final Resource file;
    final PageItem item;

    RenderImageGenerator(ImageFileChooser owner, Component parent, Resource file, PageItem item)
    {
        this.owner = owner;
        this.parent = parent;
        this.file = file;
        this.item = item;
    }

    @Override
    public byte[] call() throws Exception
    {
        return owner.renderImage(getStatus(), parent, file, item.index);
    }
}
