/*
 * Form panel whose content step calls createControls on the AnalyticsSettingsPanel given at
 * construction, while the listener goes to the base form panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.TaskException;

class DelegatingLoadTask
    extends AbstractFormPanel
{
    final AnalyticsSettingsPanel target;

    DelegatingLoadTask( AnalyticsSettingsPanel target, Callback4 listener ) {
        super( listener );
        this.target = target;
    }

    protected void initContent() throws TaskException {
        target.createControls();
    }
}
