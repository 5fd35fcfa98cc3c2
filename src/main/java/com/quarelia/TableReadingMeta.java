package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;

/**
 * What a reader of a table that the program keeps in a database needs to know about it: the metas of the fields it
 * was written with, the order of the engine table's columns and the field each column holds, the column that holds
 * the row id, and the source that fields without a meta of their own are marked with.
 */
public class TableReadingMeta extends Bean {

    public ArrayList<FieldMeta> fieldMetas;

    public ArrayList<String> engineTableColumnOrder;

    public HashMap<String, String> engineTableColumnNamesToFieldNames;

    /** The engine column that holds the row id; null where there is none. */
    public String rowIdColumnName;

    /** The source that the fields without a meta of their own are marked with; null for none. */
    public String defaultSourceAnnotation;

    public TableReadingMeta() {
    }

    /** The meta of a table that is written with these fields, columns (in order) and column-to-field names. */
    public TableReadingMeta(List<FieldMeta> fieldMetas, List<String> columnNames, Map<String, String> columnToFieldNames, String rowIdColumnName) {
        this.fieldMetas = fieldMetas == null ? null : new ArrayList<FieldMeta>(fieldMetas);
        this.engineTableColumnOrder = columnNames == null ? null : new ArrayList<String>(columnNames);
        this.engineTableColumnNamesToFieldNames = columnToFieldNames == null ? null : new HashMap<String, String>(columnToFieldNames);
        this.rowIdColumnName = rowIdColumnName;
    }

    public TableReadingMeta(final TableReadingMeta other, ArgumentHolder holder) {
        this.fieldMetas = (other.fieldMetas == null) ? null : new ArrayList<FieldMeta>(other.fieldMetas);
        this.engineTableColumnOrder = (other.engineTableColumnOrder == null) ? null : ListCopier.copyList(other.engineTableColumnOrder);
        this.engineTableColumnNamesToFieldNames = (other.engineTableColumnNamesToFieldNames == null) ? null : ListCopier.copyMap(other.engineTableColumnNamesToFieldNames);
        this.rowIdColumnName = other.rowIdColumnName;
        this.defaultSourceAnnotation = other.defaultSourceAnnotation;
    }

    /** The meta of a table read without stored field metas: its fields are marked with the given source. */
    public static TableReadingMeta ofSourceAnnotation(String source) {
        final TableReadingMeta meta = new TableReadingMeta();
        meta.defaultSourceAnnotation = source;
        return meta;
    }

    /** The meta of a table about which nothing is known. */
    public static TableReadingMeta createDefault() {
        return new TableReadingMeta();
    }

    /** Whether the table was written with field metas. */
    public boolean hasFieldMetas() {
        return fieldMetas != null && !fieldMetas.isEmpty();
    }

    /** The meta of the field of that name, or null where the table has none for it. */
    public FieldMeta findFieldMeta(String fieldName) {
        if (fieldMetas != null) {
            for (FieldMeta meta : fieldMetas) {
                if (meta.name != null && meta.name.equals(fieldName)) {
                    return meta;
                }
            }
        }
        return null;
    }

    @Override
    @MethodAnnotation
    public TableReadingMeta copy() {
        return new TableReadingMeta(this, null);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.fieldMetas == null) ? 0 : this.fieldMetas.hashCode());
        result = 31 * result + ((this.engineTableColumnOrder == null) ? 0 : this.engineTableColumnOrder.hashCode());
        result = 31 * result + ((this.engineTableColumnNamesToFieldNames == null) ? 0 : this.engineTableColumnNamesToFieldNames.hashCode());
        result = 31 * result + ((this.rowIdColumnName == null) ? 0 : this.rowIdColumnName.hashCode());
        result = 31 * result + ((this.defaultSourceAnnotation == null) ? 0 : this.defaultSourceAnnotation.hashCode());
        return result;
    }
}
