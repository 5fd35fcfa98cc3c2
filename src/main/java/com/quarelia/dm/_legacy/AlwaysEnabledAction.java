/*
 * Wraps another action so that performing it always reports success, while the owning drop handler
 * is kept alongside.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class AlwaysEnabledAction extends BaseAction2
{
    final FileDropHandler owner;

    AlwaysEnabledAction(
        final FileDropHandler owner,
        final BaseAction2 a )
    {
        super( a );
        this.owner = owner;
    }

    @Override
    public boolean perform( final ActionEvent ev )
    {
        return true;
    }
}
