/*
 * Loads an OLAP cube index from the connection settings given at construction when called, and any
 * exception propagates.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;

/*package*/ class ReportLoadTask extends ResultTask<OlapCubeIndex>
{
    final ServerUrlSettings source;

    ReportLoadTask(ServerUrlSettings source)
    {
        this.source = source;
    }

    @Override
    public OlapCubeIndex call() throws Exception
    {
        return OlapCubeIndex.loadFromConnectionInfo(source);
    }

}
