/*
 * Builds a column description (name, type, optional description) from a query-API schema field,
 * and provides value equality, hashing and copying for it. fromQuery is the entry point: it copies
 * the name, maps the field type through toColumnType, and copies the description only when asked
 * to and when one is available.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE)
public class ColumnSchema extends com.quarelia.bean.restapi.AbstractEmptyBean {

    public String name;
    /**
     * Compared by reference in both equality methods, which is exact for enum constants.
     */
    public ColumnType type;
    public String description;

    public ColumnSchema() {
    }

    /**
     * withDescription=false leaves description null even when the source has one. With true, a
     * null extendedMeta also leaves it null instead of failing.
     */
    public static ColumnSchema fromQuery(com.quarelia.queryapi.SchemaField queryField, boolean withDescription) {
        ColumnSchema schema = new ColumnSchema();
        schema.name = queryField.name;
        schema.type = toColumnType(queryField);
        if (withDescription && queryField.extendedMeta != null) {
            schema.description = queryField.extendedMeta.description;
        }
        return schema;
    }

    private static ColumnType toColumnType(com.quarelia.queryapi.SchemaField queryField) {
        // A null queryField.type makes this switch throw NullPointerException. Enum values not
        // listed fall through to STRING, the same result as TEXT.
        switch (queryField.type) {
            case TEXT:
                return ColumnType.STRING;
            case DATE:
                return ColumnType.DATE;
            case NUMBER:
                // Only a granularity of exactly 1.0 counts as integer: granularity 1 gives
                // INTEGER, while 0.01, 2.0 or a null granularity give FLOAT.
                if (queryField.granularity != null && queryField.granularity.doubleValue() == 1.0d) {
                    return ColumnType.INTEGER;
                }
                return ColumnType.FLOAT;
            default:
                return ColumnType.STRING;
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // Both equality methods compare the same three fields the same way because none of them is
        // a nested bean. obj must be a ColumnSchema or the cast throws.
        ColumnSchema other = (ColumnSchema) obj;

        // field name
        if (name != other.name
            && (name == null || other.name == null || !name.equals(other.name))) return false;

        // field type
        if (type != other.type) return false;

        // field description
        if (description != other.description
            && (description == null || other.description == null || !description.equals(other.description))) return false;

        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean equalsValue(com.quarelia.bean.Bean obj) {
        ColumnSchema other = (ColumnSchema) obj;

        // field name
        if (name != other.name
            && (name == null || other.name == null || !name.equals(other.name))) return false;

        // field type
        if (type != other.type) return false;

        // field description
        if (description != other.description
            && (description == null || other.description == null || !description.equals(other.description))) return false;

        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
        // Uses the enum ordinal rather than Enum.hashCode, which is identity-based, so the value
        // stays stable across JVM runs while the constant order of ColumnType is unchanged. With
        // all fields null the result is 29791.
        result = 31 * result + ((this.type == null) ? 0 : this.type.ordinal());
        result = 31 * result + ((this.description == null) ? 0 : this.description.hashCode());
        return result;
    }

    /**
     * Every field is a String or an enum constant, so plain assignment gives an independent copy.
     */
    public ColumnSchema(ColumnSchema copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        this.name = copyFrom.name;
        this.type = copyFrom.type;
        this.description = copyFrom.description;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(ColumnSchema copyFrom) {
        super.assignFrom(copyFrom);
        this.name = copyFrom.name;
        this.type = copyFrom.type;
        this.description = copyFrom.description;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        return new com.quarelia.ColumnSchema(this, null);
    }

}
