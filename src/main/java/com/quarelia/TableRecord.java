/*
 * A jOOQ CustomRecord bound to the given table, with no behaviour added.
 */
package com.quarelia;

import org.jooq.Table;
import org.jooq.impl.CustomRecord;

class TableRecord extends CustomRecord<TableRecord> {

    protected TableRecord(Table<TableRecord> table) {
        super(table);
    }

}
