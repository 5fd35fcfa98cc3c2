package com.quarelia.queryapi;

import com.quarelia.bean.TypeInfo;

import java.util.List;

/**
 * A field of a query schema: its name and type, the granularity of its values, how they are formatted, the
 * custom order of its values, and the metadata that tells where it comes from.
 */
@TypeInfo(group = "QueryApi", value = "SchemaField")
public class SchemaField extends QueryApiBean {

    public String name;

    public FieldType2 type;

    /** The step between the values of a number or date field; null where it has none. */
    public Double granularity;

    public FieldFormattingOptions formatting;

    public NumericFieldFormattingOptions numericFormattingOptions;

    public DateFieldFormattingOptions dateFormattingOptions;

    /** The values of the field in their custom order, or null for the natural order. */
    public List<Object> customOrder;

    public FieldExtMeta extendedMeta;

    public SchemaField() {
    }

    public SchemaField(final String name) {
        this.name = name;
    }

    public SchemaField(final String name, final FieldType2 type, final Double granularity, final FieldFormattingOptions formatting, final FieldExtMeta extendedMeta) {
        this.name = name;
        this.type = type;
        this.granularity = granularity;
        this.formatting = formatting;
        this.extendedMeta = extendedMeta;
    }

    public String getName() {
        return name;
    }

    public FieldType2 getType() {
        return type;
    }
}
