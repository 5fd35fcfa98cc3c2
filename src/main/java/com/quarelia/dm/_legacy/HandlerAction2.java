/*
 * Wraps another action so that performing it returns the owning input panel's validation result,
 * and false reports failure.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class HandlerAction2
    extends BaseAction2
{
    final InputPanel owner;

    HandlerAction2(
        final BaseAction2 a,
        final InputPanel owner )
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
