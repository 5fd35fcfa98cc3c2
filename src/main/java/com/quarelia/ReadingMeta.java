/*
 * Carries what a reader needs to map a stored table's engine columns back to fields, as a copyable
 * bean; copy() builds a new instance through the copy constructor, which fills it by running
 * copyFrom.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;

/**
 * What a reader of a stored table needs to know about it: the field metas it was written with,
 * the order of the engine table's columns, and which field each engine column holds.
 */
public class ReadingMeta extends Bean {

    public ArrayList<ColumnDef> fieldMetas;

    public ArrayList<String> engineTableColumnOrder;

    public HashMap<String, String> engineTableColumnNamesToFieldNames;

    /**
     * Both column collections start empty while fieldMetas stays null, so code reading it must
     * allow null.
     */
    public ReadingMeta() {
        this.engineTableColumnOrder = new ArrayList<String>();
        this.engineTableColumnNamesToFieldNames = new HashMap<String, String>();
    }

    /**
     * The holder argument is never read here.
     */
    public ReadingMeta(final ReadingMeta other, ArgumentHolder holder) {
        copyFrom(other);
    }

    @MethodAnnotation
    protected void copyFrom(final ReadingMeta other) {
        // The new ArrayList holds the same ColumnDef objects as the source, and a null field stays
        // null in the copy.
        this.fieldMetas = (other.fieldMetas == null) ? null : new ArrayList<ColumnDef>(other.fieldMetas);
        this.engineTableColumnOrder = (other.engineTableColumnOrder == null) ? null : ListCopier.copyList(other.engineTableColumnOrder);
        this.engineTableColumnNamesToFieldNames = (other.engineTableColumnNamesToFieldNames == null) ? null : ListCopier.copyMap(other.engineTableColumnNamesToFieldNames);
    }

    @Override
    @MethodAnnotation
    public ReadingMeta copy() {
        return new ReadingMeta(this, null);
    }

    /**
     * Each null field counts as 0; with all three null the result is ((1*31)*31)*31 = 29791.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.fieldMetas == null) ? 0 : this.fieldMetas.hashCode());
        result = 31 * result + ((this.engineTableColumnOrder == null) ? 0 : this.engineTableColumnOrder.hashCode());
        result = 31 * result + ((this.engineTableColumnNamesToFieldNames == null) ? 0 : this.engineTableColumnNamesToFieldNames.hashCode());
        return result;
    }
}
