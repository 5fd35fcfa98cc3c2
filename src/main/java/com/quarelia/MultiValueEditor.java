/*
 * Groups one or more node properties under a single mode item. createValue hands out the same
 * DummyModeItem for every table, since this owner keeps no per-table value. createSession wraps
 * one OwnedMatcher per provider in a CompositeTask. accepts reports a change event as relevant
 * when a provider matches on the active table or a column format, label or sort-options setting
 * changed.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MultiValueEditor extends ModeItemOwner<DummyModeItem>
{

    /**
     * Kept as passed in, so later changes to the caller's collection show here.
     */
    private final Collection<NodeProperty> providers;

    public MultiValueEditor( String key, com.quarelia.util.SortableName sortableName, NodeProperty provider,
            boolean flag )
    {
        // Wraps the single provider in an immutable one-element set.
        this( key, sortableName, Collections .singleton( provider ), flag );
    }

    public MultiValueEditor( String key, com.quarelia.util.SortableName sortableName,
            Collection<NodeProperty> providers, boolean flag )
    {
        super( key, sortableName, flag );
        // Rejected after super has received it; the providers collection is not checked.
        if( sortableName == null )
        {
            throw new IllegalArgumentException( MultiValueEditor .nullMessage );
        }
        this .providers = providers;
        // Built in the constructor and passed this, so it belongs to this owner from the start.
        this .sharedValue = new DummyModeItem( this );
    }

    @Override
    public final Session2 createSession( DataTable2 table,
            DummyModeItem item )
    {
        ArrayList editors = new ArrayList();
        com.quarelia.bean.Bean[] beans = ModeItemOwner.getBeans();
        for( NodeProperty provider : this .providers)
        {
            // Each matcher gets this owner, the table, its provider and null as the starting
            // value.
            editors .add( new OwnedMatcher( this,
                    table, provider, null ) );
            if (beans == null)
            {
                break;
            }
        }
        return new CompositeTask( table, editors );
    }

    /**
     * One instance for the owner's lifetime: every createValue call returns this same object, so
     * callers share it.
     */
    public final DummyModeItem sharedValue;

    @Override
    public final DummyModeItem createValue( DataTable2 table )
    {
        return this .sharedValue;
    }

    @Override
    public boolean accepts( ChangeEvent2 event )
    {
        com.quarelia.bean.Bean[] beans = ModeItemOwner.getBeans();
        for( NodeProperty provider : this .providers)
        {
            // Returns true on the first provider that matches the event on the active table.
            if( BaseMatcher .matches( event, provider,
                    event .getModel() .getActiveTable() ) )
            {
                return true;
            }
            if (beans == null)
            {
                break;
            }
        }
        if( event.affects( com.quarelia.pub.ColumnSettings.formatKey ) )
        {
            return true;
        }
        if( event.affects( com.quarelia.pub.ColumnSettings.labelKey ) )
        {
            return true;
        }
        if( event.affects( com.quarelia.pub.ColumnSettings.sortOptionsKey ) )
        {
            return true;
        }
        return false;
    }

    private static final String nullMessage;

    // Decodes the obfuscated string constant.
    static
    {
        // Builds nullMessage, the constructor's error text, by XOR-ing each character with 82 ^
        // key, the key repeating over seven positions.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int pos = 0;
        if (chars.length != 0) do
        {
            int mask;
            switch( pos % 7 )
            {
            case 0:
                mask = 44;
                break;
            case 1:
                mask = 18;
                break;
            case 2:
                mask = 65;
                break;
            case 3:
                mask = 96;
                break;
            case 4:
                mask = 77;
                break;
            case 5:
                mask = 15;
                break;
            default:
                mask = 106;
                break;
            }
            chars[ pos ] = ( char) ( chars[ pos ] ^ ( 82 ^ mask ) );
            pos++;
        }
        while( pos < charCount );
        nullMessage = new String( chars ).intern();
    }

}
