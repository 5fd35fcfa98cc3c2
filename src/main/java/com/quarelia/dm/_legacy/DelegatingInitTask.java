/*
 * Form panel whose content step calls buildSubPanels on the TransferSettingsPanel given at
 * construction; the listener goes to the base form panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.TaskException;

class DelegatingInitTask
    extends AbstractFormPanel
{
    final TransferSettingsPanel target;

    DelegatingInitTask( TransferSettingsPanel target, Callback4 listener ) {
        super( listener );
        this.target = target;
    }

    protected void initContent() throws TaskException {
        target.buildSubPanels();
    }
}
