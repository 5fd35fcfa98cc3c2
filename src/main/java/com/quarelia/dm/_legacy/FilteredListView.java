/*
 * Data view with no child views that wraps each raw SourceDefinition in a SourceHolder and lists
 * entries by searching with that source's key and the filter strings given at construction.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.List;

public class FilteredListView
    extends DataViewPanel<TypedReportItem,SourceHolder>
{
    private final String[] filters;

    private static final String tag = "";

    public FilteredListView( ViewContext source, SelectionMode mode, boolean scrollbarAlwaysVisible, String[] filters ) {
        super( source, mode, scrollbarAlwaysVisible, tag );
        this.filters = filters;
    }

    protected DataViewPanel[] createChildren() {
        // Null: no dependent views to register.
        return null;
    }

    protected SourceHolder convertValue( SourceDefinition rawValue ) {
        return new SourceHolder( rawValue );
    }

    public List<TypedReportItem> loadItems( TaskNode task, SourceHolder data ) throws Exception {
        // The filters array passed to the constructor is reused on every load.
        return XmlApiClient.searchEntries( data.source.key, filters );
    }
}
