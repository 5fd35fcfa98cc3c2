/*
 * Component listener that, on every resize of the component it is registered on, has the owning
 * DataPanel save its cursor bounds again.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{

    ResizeListener(DataPanel datapanel)
    {
        owner = datapanel;
    }

    @Override
    public void componentResized(ComponentEvent componentevent)
    {
        owner.saveCursorBounds();
    }

    final DataPanel owner;
}
