package com.quarelia.bean.restapi;

/**
 * The type of a plain text value of a REST bean: a JSON string. It serves as the key type of maps, and beside a
 * number or a date where a field takes more than one form.
 */
public final class ListLikeType extends BeanType<String> {

    public ListLikeType() {
        this(true);
    }

    public ListLikeType(boolean nullable) {
        super(String.class, nullable);
    }

    @Override
    public ListLikeType copy() {
        return new ListLikeType(false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public ListLikeType toNullable() {
        return new ListLikeType(true);
    }

    @Override
    public String getSignature() {
        return "string";
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    @Override
    public String getJsonName() {
        return "string";
    }

    @Override
    public String getTypeTag() {
        return "string";
    }

    @Override
    public boolean isAssignable(Class valueClass, boolean nullable) {
        return valueClass == String.class;
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> that) {
        if (!this.nullable && that.nullable) {
            return false;
        }
        return that instanceof ListLikeType;
    }

    @Override
    public boolean accepts(Object value) {
        if (value == null) {
            return nullable;
        }
        return value instanceof String;
    }

    @Override
    public String readValue(boolean nonNull) {
        return "";
    }

    @Override
    public Object createEmpty() {
        return "";
    }
}
