package com.quarelia.queryapi;

import com.quarelia.FieldMeta;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * A field of a query schema, as its callers name {@link Column3} (whose REST type is "SchemaField"); it
 * adds the number and date formatting options that some callers read apart.
 */
@TypeInfo(group = "QueryApi", value = "SchemaField")
public class SchemaField extends Column3 {

    public NumericFieldFormattingOptions numericFormattingOptions;

    public DateFieldFormattingOptions dateFormattingOptions;

    public SchemaField() {
    }

    public SchemaField(final String name) {
        this.name = name;
    }

    public SchemaField(final String name, final FieldType2 type, final Double granularity, final FieldFormattingOptions formatting, final FieldExtMeta extendedMeta) {
        super(name, type, granularity, formatting, extendedMeta);
    }

    /** A field of the name and type with no granularity or formatting of its own. */
    public SchemaField(final String name, final FieldType2 type, final FieldExtMeta extendedMeta) {
        this(name, type, null, null, extendedMeta);
    }

    public SchemaField(final SchemaField copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        numericFormattingOptions = copyFrom.numericFormattingOptions == null ? null : (NumericFieldFormattingOptions) copyFrom.numericFormattingOptions.copy();
        dateFormattingOptions = copyFrom.dateFormattingOptions == null ? null : (DateFieldFormattingOptions) copyFrom.dateFormattingOptions.copy();
    }

    @Override
    public Bean copy() {
        return new SchemaField(this, null);
    }

    /** The schema field of a source field, converted as {@link Column3#fromSourceField(FieldMeta)} does. */
    public static SchemaField fromSourceField(final FieldMeta field) {
        final Column3 c = Column3.fromSourceField(field);
        final SchemaField f = new SchemaField(c.name, c.type, c.granularity, c.formatting, c.extendedMeta);
        f.customOrder = c.customOrder;
        return f;
    }

    private static int state2;

    public static int getState2() {
        return state2;
    }

    public static void setState2(int value) {
        state2 = value;
    }

    public static int statusCode() {
        return state2;
    }
}
