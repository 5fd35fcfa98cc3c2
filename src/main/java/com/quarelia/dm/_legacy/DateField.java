/*
 * Field that reads a stored long as a date and, when written to a table, marks the table field as
 * a date with the current locale's date pattern.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.util.Date;

class DateField
    extends BaseField
{
    final FieldTable owner;

    DateField( final FieldTable owner,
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
        final long lv = in.val();
        // Long.MIN_VALUE marks an absent value, so it gives null instead of a date.
        if ( lv == Long.MIN_VALUE )
        {
            return null;
        }
        // The stored value goes through DateTimeUtil.toMillis before the Date is built from it.
        final long lv2 = DateTimeUtil.toMillis( lv );
        return new Date( lv2 );
    }
    
    @Override
    public void writeValue( final DataTable2 c,
        final String id )
    {
        super.writeValue( c, id );
        
        // Runs after the base write, so the date format is set on the field that the base write
        // handled.
        FilterFlags.DATE.apply( c.getField( id ), DatePatterns.datePattern(Locales.current()));
    }
}
