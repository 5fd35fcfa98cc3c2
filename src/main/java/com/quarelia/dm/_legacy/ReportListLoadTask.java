/*
 * Loads the list of page items from the file resource fixed at construction when called, and any
 * load exception propagates from call.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;

import java.util.List;

/*package*/ class ReportListLoadTask extends ResultTask<List<PageItem>>
{
    final com.quarelia.util.res.Resource file;

    ReportListLoadTask(com.quarelia.util.res.Resource file)
    {
        this.file = file;
    }

    @Override
    public List<PageItem> call() throws Exception
    {
        return PageUtils.loadPages(file);
    }

}
