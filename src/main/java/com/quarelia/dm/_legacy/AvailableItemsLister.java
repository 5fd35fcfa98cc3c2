package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

/**
 * The task that lists the pages of a document that {@link ImageFileChooser} offers to import: the pages that
 * {@link ReportListLoadTask} loads.
 */
/*package*/ class AvailableItemsLister extends ReportListLoadTask
{
    final ImageFileChooser owner;

    AvailableItemsLister(ImageFileChooser owner, Resource file)
    {
        super(file);
        this.owner = owner;
    }
}
