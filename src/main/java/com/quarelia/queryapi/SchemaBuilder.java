package com.quarelia.queryapi;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the schema of a table (its {@link SchemaFieldsQueryOutput}) from the fields of a block's output, each
 * converted as {@link SchemaField#fromSourceField(FieldMeta)} converts a source field.
 */
public final class SchemaBuilder {

    private final List<SchemaField> fields;
    private final boolean editable;

    private SchemaBuilder(final List<SchemaField> fields, final boolean editable) {
        this.fields = fields;
        this.editable = editable;
    }

    /**
     * Starts a schema of the given fields; editable tells whether the table's source allows editing.
     */
    public static SchemaBuilder fromFields(final List<FieldMeta> fields, final boolean editable) {
        final List<SchemaField> converted = new ArrayList<>(fields.size());
        for (final FieldMeta field : fields) {
            converted.add(SchemaField.fromSourceField(field));
        }
        return new SchemaBuilder(converted, editable);
    }

    /**
     * Returns the schema of the fields.
     */
    public SchemaFieldsQueryOutput toDefinition() {
        return new SchemaFieldsQueryOutput(fields, editable);
    }
}
