/*
 * Form panel whose content step calls buildUi on the TableSourceOptions given at construction; it
 * throws no TaskException.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;

class DelegatingSimpleTask
    extends AbstractFormPanel
{
    final TableSourceOptions target;

    DelegatingSimpleTask( TableSourceOptions target, Callback4 listener ) {
        super( listener );
        this.target = target;
    }

    protected void initContent() {
        target.buildUi();
    }
}
