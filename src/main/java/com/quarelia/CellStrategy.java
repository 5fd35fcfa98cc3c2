/*
 * Base for cell strategies, which a subclass fills in by resolving and setting boolean values per
 * QueryItem, naming its panel kind and supplying editors and entries. It also offers helpers: two
 * shared DefaultCellStrategy instances, a factory that builds a DevicesViewFilter for a table and
 * filter key, a builder for preference key strings, and clearFieldFlag, which walks every view in
 * the event's document and turns off a field's flag where it is set.
 */
package com.quarelia;

import java.util.Iterator;

public abstract class CellStrategy
{

    private static final CellStrategy newStrategy( boolean alternate )
    {
        return new DefaultCellStrategy( alternate );
    }

    /**
     * Built once when the class loads; callers share these instances instead of creating their
     * own.
     */
    public static final CellStrategy defaultInstance = newStrategy( false );

    public static final CellStrategy alternateInstance = newStrategy( true );

    public static CellStrategy createWithKey( DataTable2 table, Key2 filter )
    {
        return new DevicesViewFilter( table, filter );
    }

    /**
     * Joins the prefix, the DEVICES_VIEW constant's name and the filter's string form with
     * underscores, e.g. prefix "p" gives "p_DEVICES_VIEW_" followed by the filter text; a null
     * filter appends "null".
     */
    public static String buildKey( String prefix, Key2 filter )
    {
        StringBuilder key = new StringBuilder();
        key.append( prefix );
        key.append( "_" );
        key.append( PanelKind.DEVICES_VIEW .name());
        key.append( "_" );
        key.append( filter );
        return key.toString();
    }

    static boolean clearFieldFlag( ChangeEvent2 event, ViewContext2 context, int index )
    {
        // Becomes true once any view's flag is switched off, and is the method's result.
        boolean cleared = false;
        int[] guard = ExpandablePanel .getGuard();
        Iterator iterator = ( event .getModel() .getDocument()
                .getViewList() .getViews() ).iterator();
        while( iterator .hasNext())
        {
            ViewContext2 view = ( ViewContext2 ) iterator
            .next();
            // A null flag counts as unset, and FALSE is left alone, so only views whose flag is
            // TRUE are changed.
            Boolean flag = view.reportContext .getFlag( index,
                    true );
            if( flag != null )
            {
                if( flag.booleanValue() )
                {
                    {
                        cleared = true;
                        // The field reference uses that view's own table field name at the index,
                        // so each view is cleared through its own column.
                        DeviceRef ref = FieldFactory2 .create( ControlType .FIELD,
                                view.table .getFieldName( index ) );
                        // Writes false through the settings helper with a null callback.
                        SettingsHelper .setBooleanSettingWithCallback( view.reportContext,
                                ref, false, false, null );
                    }
                    if (guard != null) {
                        break;
                    }
                }
            }
            if (guard == null) {
                break;
            }
        }
        return cleared;
    }

    public abstract ArrayPreference<DeviceVisibilityMap> getEntries();

    public abstract NodeProperty getDefaultValue();

    public abstract NodeProperty createEditor( ResourceKey key );

    public abstract Boolean resolveValue( QueryItem item,
            DefaultValue defaultValue, Key2 filter, Boolean fallback );

    public abstract void setValue( QueryItem item, boolean value );

    public abstract String getName();

    public abstract PanelKind getView();

    public abstract boolean hasFlag( ChangeEvent2 event, ViewContext2 context,
            int index );

}
