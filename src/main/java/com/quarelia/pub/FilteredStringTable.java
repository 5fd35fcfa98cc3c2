/*
 * Filterable string table over a DataTable2, with an ItemFilter2 built on the same table. It
 * accepts every change event its base class accepts and also any event that affects
 * TypeRegistry2.mapType.
 */
package com.quarelia.pub;

import com.quarelia.FilterableTable;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.TypeRegistry2;
import com.quarelia.Property;
import com.quarelia.Key2;

class FilteredStringTable extends FilterableTable<String> {

    FilteredStringTable(DataTable2 _table, Key2 _key, Property _match) {
        super(_table, _key, null, null, _match, new ItemFilter2(_table), Boolean.TRUE, Boolean.FALSE, null);
    }

    @Override
    public boolean accepts(ChangeEvent2 _e) {
        if (super.accepts(_e)) {
            return true;
        }

        if (_e.affects(TypeRegistry2.mapType)) {
            return true;
        }

        return false;
    }

}
