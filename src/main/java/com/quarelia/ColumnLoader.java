/*
 * Runs on request to fill slot 0 of two caller-owned arrays, one with the panel owner's current
 * data version and one with a new change event for the request's source. The arrays serve as
 * out-parameters, so the caller reads index 0 after run completes.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

class ColumnLoader implements Runnable
{

    final DataVersion[] dataVersions;

    final ChangeEvent2[] contexts;

    final LoadRequest request;

    final ColumnPanel panel;

    ColumnLoader( ColumnPanel panel, DataVersion[] dataVersions, ChangeEvent2[] contexts,
            LoadRequest request )
    {
        this .panel = panel;
        this .dataVersions = dataVersions;
        this .contexts = contexts;
        this .request = request;
    }

    @Override
    public void run()
    {
        this .dataVersions[ 0 ] = this .panel.owner .getDataStore()
        .getVersion();
        this .contexts[ 0 ] = this .panel.owner .createEvent( this .request .source,
                true, EditorFactory .createFor( this .panel.owner ) );
    }

}
