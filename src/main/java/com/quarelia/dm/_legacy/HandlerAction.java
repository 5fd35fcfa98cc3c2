/*
 * Wraps another action so that performing it succeeds only when the owning connection filter
 * dialog validates its input.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class HandlerAction
    extends BaseAction2
{
    final ConnectionFilterDialog owner;

    HandlerAction(
        final BaseAction2 a,
        final ConnectionFilterDialog owner )
    {
        super( a );
        this.owner = owner;
    }

    @Override
    public boolean perform( final ActionEvent ev )
    {
        return owner.validateInput();
    }
}
