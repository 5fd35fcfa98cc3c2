/*
 * Choice field whose values are lists of ItemRef, rendered as text by formatValue. lookupDataType
 * chooses whether ids or names are written, and the global flags from LookupDataType decide
 * whether only the first item is shown. Equality, hashing and copying each extend the inherited
 * versions with that one field.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChoiceField;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.List;

public class LookupDataSource extends ChoiceField<ReportDefinition3, LookupDataSource, EmptyEditor, ItemRef, RemoteLookupListEditor>
{
    public LookupDataSource()
    {
    }

    @Override
    public ReportDefinition3 getDefinition()
    {
        return ReportDefinition3.INSTANCE;
    }

    @Override
    public String formatValue( final List<ItemRef> list )
    {
        // The flags are read before the null check, so they are fetched even when the list is
        // null.
        final int flags = LookupDataType.getFlags();
        // A null list gives null, while an empty list gives an empty string.
        if ( list == null )
        {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < list.size(); ++i )
        {
            if ( i != 0 )
            {
                sb.append( "," );
            }
            final ItemRef itemRef = list.get( i );
            // For items (7,"x") and (8,"y"): ID type with nonzero flags gives "7,8", and any other
            // type gives "x,y". ID type with flags 0 gives "7x", because id and name are joined
            // with no separator.
            if ( this.lookupDataType == LookupDataType.ID )
            {
                sb.append( itemRef.id );
                if ( flags == 0 )
                {
                    sb.append( itemRef.name );
                }
            }
            else
            {
                sb.append( itemRef.name );
            }
            // With flags 0 the loop stops after the first item, so no comma is ever written.
            if ( flags == 0 )
            {
                break;
            }
        }
        return sb.toString();
    }

    @Override
    public List<ItemRef> getDefaultValue()
    {
        // No default, so a new field starts with no selection.
        return null;
    }

    public LookupDataType lookupDataType;

    @Override
    @MethodAnnotation
    public boolean deepEquals( final Bean obj, final NullResultPolicy filterForNested )
    {
        if ( !super.deepEquals( obj, filterForNested ) )
        {
            return false;
        }
        final LookupDataSource lookupDataSource = (LookupDataSource)obj;
        // Reference comparison is enough here, because enum constants are singletons.
        if ( this.lookupDataType != lookupDataSource.lookupDataType )
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equivalent( final Bean obj )
    {
        if ( !super.equivalent( obj ) )
        {
            return false;
        }
        final LookupDataSource lookupDataSource = (LookupDataSource)obj;
        if ( this.lookupDataType != lookupDataSource.lookupDataType )
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        int a = super.hashCode();
        // The ordinal is used rather than the enum's hashCode; null and the first constant both
        // contribute 0.
        a = a * 31 + ( ( this.lookupDataType == null ) ? 0 : this.lookupDataType.ordinal() );
        return a;
    }

    public LookupDataSource( final LookupDataSource copyFrom, final ArgumentHolder marker )
    {
        super(copyFrom, null);
        // lookupDataType is copied both here and in copyFieldsFrom, so a new field must be added
        // to both.
        this.lookupDataType = copyFrom.lookupDataType;
    }

    @MethodAnnotation
    protected void copyFieldsFrom( final LookupDataSource copyFrom )
    {
        super.copyFieldsFrom( copyFrom );
        this.lookupDataType = copyFrom.lookupDataType;
    }

    @Override
    @MethodAnnotation
    public Bean createCopy()
    {
        return new LookupDataSource( this, null );
    }
}
