/*
 * Holds a boolean setting that is backed by two properties: a node property, checked through
 * BaseMatcher, and a table property, read and written per DataTable2. createSession puts a matcher
 * and a PreferenceBinding2 in a list, both seeded with the item's current value, and wraps them in
 * a ToggleEditSession. createValue reads the table property to build a BoolModeItem. edit asks the
 * user for a new value and returns a changed copy. accepts decides which change events concern
 * this toggle.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class BooleanEditor extends ModeItemOwner<ValueItem<Boolean>>
{

    /**
     * The node property that accepts tests against the active table, and that createSession edits
     * through the matcher.
     */
    private final NodeProperty<Boolean> primaryProvider;

    /**
     * The per-table property: createValue(DataTable2) reads it, and the PreferenceBinding2 in each
     * session is bound to it.
     */
    private final Property<Boolean> secondaryProvider;

    public BooleanEditor( String key, com.quarelia.util.SortableName sortableName,
            NodeProperty<Boolean> primaryProvider, Property<Boolean> secondaryProvider, boolean flag )
    {
        super( key, sortableName, flag );
        // A null sortable name is rejected only after super has received it; the providers are not
        // checked.
        if( sortableName == null )
        {
            throw new IllegalArgumentException( BooleanEditor .nullMessage );
        }
        this .primaryProvider = primaryProvider;
        this .secondaryProvider = secondaryProvider;
    }

    @Override
    public final Session2 createSession( DataTable2 table,
            ValueItem<Boolean> item )
    {
        // The item's Boolean is unboxed, so an item holding null throws NullPointerException here.
        boolean current = item.getValue()
        .booleanValue();
        List editors = new ArrayList();
        String[] markers = BrowseButton .getMarkers();
        BaseMatcher matcher = new BaseMatcher( table,
                this .primaryProvider, Boolean .valueOf( current ) );
        editors .add( matcher );
        editors.add( new PreferenceBinding2( table,
                this .secondaryProvider, Boolean .valueOf( current ) ) );
        // The matcher is both in the editor list and passed on its own, so the session can reach
        // it directly as well as through the list.
        Session2 session = new ToggleEditSession( this, table, editors,
                matcher );
        if( com.quarelia.bean.Bean .getRegistryInstance() == null )
        {
            BrowseButton .setMarkers( new String[ 5 ] );
        }
        return session;
    }

    @Override
    public final ValueItem<Boolean> createValue( DataTable2 table )
    {
        // Takes this table's value of the secondary property; a null value would fail when
        // createValue(Boolean) unboxes it.
        return this .createValue(
                this .secondaryProvider .getValue( table ) );
    }

    /** The item of this toggle with the given state (LegacyDataManagerTab adds its two so). */
    public ValueItem<Boolean> of( boolean value )
    {
        return this .createValue( Boolean .valueOf( value ) );
    }

    public ValueItem<Boolean> createValue( Boolean value )
    {
        // Stores the primitive state, so of(true) and createValue(Boolean.TRUE) both give
        // BoolModeItem(this, true).
        return new BoolModeItem( this, value
                .booleanValue() );
    }

    @Override
    public boolean accepts( ChangeEvent2 event )
    {
        // Each test returns true as soon as it matches: first the primary property on the active
        // table, then the secondary property, then any of three column-setting keys; false only
        // when none match.
        if( BaseMatcher .matches( event, this .primaryProvider,
                event .getModel() .getActiveTable() ) )
        {
            return true;
        }
        if( event.affectsProperty( this .secondaryProvider,
                event .getModel() .getActiveTable() ) )
        {
            return true;
        }
        if( event.affects( com.quarelia.pub.ColumnSettings.formatKey ) )
        {
            return true;
        }
        if( event.affects( com.quarelia.pub.ColumnSettings.sortOptionsKey ) )
        {
            return true;
        }
        if( event.affects( com.quarelia.pub.ColumnSettings.labelKey ) )
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public ValueItem<Boolean> edit( Component parent, DataTable2 table,
            ValueItem<Boolean> item )
    {
        // The dialog gets the current value and the display name as its title text; a null answer
        // means the user cancelled.
        Boolean chosen = BrowseButton .askValue( parent,
                item.getValue(), this .sortName .getDisplayName() );
        if( chosen == null )
        {
            // On cancel nothing is changed and null is returned, so callers must handle null.
            return null;
        }
        // The chosen value is set on a copy, and the item passed in is not touched here.
        ValueItem<Boolean> result = ( ValueItem<Boolean>) item
        .copy();
        result.setValue( chosen );
        return result;
    }

    private static final String nullMessage;

    // Decodes the obfuscated string constant.
    static
    {
        // Builds nullMessage, the constructor's error text, by XOR-ing each character with 24 ^
        // key, where the key repeats over a cycle of seven positions.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int pos = 0;
        if (charCount > 0) do
        {
            int mask;
            switch( pos % 7 )
            {
            case 0:
                mask = 6;
                break;
            case 1:
                mask = 111;
                break;
            case 2:
                mask = 105;
                break;
            case 3:
                mask = 101;
                break;
            case 4:
                mask = 3;
                break;
            case 5:
                mask = 42;
                break;
            default:
                mask = 66;
                break;
            }
            chars[ pos ] = ( char) ( chars[ pos ] ^ ( 24 ^ mask ) );
            pos++;
        }
        while( pos < charCount );
        nullMessage = new String( chars ).intern();
    }

}
