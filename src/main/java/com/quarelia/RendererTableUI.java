/*
 * Table UI delegate that works like the basic Swing table UI, except that after installation it
 * replaces the table's renderer pane with a GuardedCellRendererPane.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class RendererTableUI extends BasicTableUI
{
    public static ComponentUI createUI( JComponent c )
    {
        return new RendererTableUI();
    }
    
    @Override
    public void installUI( JComponent c )
    {
        super.installUI( c );
        table.remove( rendererPane );
        rendererPane = new GuardedCellRendererPane();
        table.add( rendererPane );
    }
}
