/*
 * Form panel whose content step calls initialize on the ContentInitializer given at construction;
 * the listener goes to the base form panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.TaskException;

class DelegatingTask
    extends AbstractFormPanel
{
    final ContentInitializer target;

    DelegatingTask( ContentInitializer target, Callback4 listener ) {
        super( listener );
        this.target = target;
    }

    protected void initContent() throws TaskException {
        target.initialize();
    }
}
