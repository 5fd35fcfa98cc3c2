/*
 * Record that writes a default cell through the archive writer, reports a nested end of 0 and
 * takes its previous end from the writer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class DefaultCellHandler extends EndMarkedRecord
{

    @Override
    public void writeBody(ArchiveWriter archivewriter)
    {
        archivewriter.writeDefaultCell();
    }

    @Override
    public int nestedEndOf(ArchiveWriter archivewriter)
    {
        return 0;
    }

    @Override
    public int prevEndOf(ArchiveWriter archivewriter)
    {
        int i = archivewriter.getPendingEnd();
        // -1 means no end is pending, so the writer's current end is used instead.
        return i != -1 ? i : archivewriter.getCurrentEnd();
    }

    public DefaultCellHandler()
    {
    }

    public DefaultCellHandler(DataTable2 datatable2)
    {
        super(datatable2);
    }
}
