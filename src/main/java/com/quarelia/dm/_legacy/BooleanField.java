/*
 * Reads a field value from a resource as a boolean, and keeps the owning field table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

import java.awt.Color;

class BooleanField
    extends BaseField
{
    final FieldTable owner;
    BooleanField( final FieldTable owner,
        final String id,
        final String action,
        final Class c,
        final boolean label,
        final boolean tip,
        final Color def )
    {
        super( owner, id, action, c, label, tip, def );
        this.owner = owner;
    }

    @Override
    public Object readValue( final Resource config,
        final Resource in )
    {
        // A missing entry gives null rather than false, so an absent value stays distinct from an
        // explicit false.
        if ( in.isMissing() )
        {
            return null;
        }
        return in.booleanValue();
    }
}
