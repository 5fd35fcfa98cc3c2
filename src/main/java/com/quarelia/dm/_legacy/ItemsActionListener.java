/*
 * Action listener that, when fired, deletes a fixed set of connector nodes, given at construction,
 * from the flow panel's blocks in one call.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

class ItemsActionListener
    implements ActionListener
{
    final FlowPanel fp;
    final ConnectorNode[] items;

    ItemsActionListener( final FlowPanel fp, final ConnectorNode[] items )
    {
        this.fp = fp;
        this.items = items;
    }

    @Override
    public void actionPerformed( final ActionEvent ev )
    {
        fp.getBlocks().deleteNodes( Arrays.asList( items ) );
    }
};
