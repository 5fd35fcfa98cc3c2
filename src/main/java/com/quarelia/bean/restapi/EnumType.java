package com.quarelia.bean.restapi;

/**
 * The type of an enum value of a REST bean: a JSON string that holds the name of one of its constants.
 *
 * @param <T> the enum class
 */
public final class EnumType<T> extends BeanType<T> {

    public EnumType(Class<T> javaType) {
        this(javaType, true);
    }

    public EnumType(Class<? extends T> javaType, boolean nullable) {
        super(javaType, nullable);
    }

    @Override
    public EnumType<T> copy() {
        return new EnumType<>(javaType, false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public EnumType<T> toNullable() {
        return new EnumType<>(javaType, true);
    }

    @Override
    public String getSignature() {
        return javaType.getSimpleName();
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
    public String getFormat() {
        return null;
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> that) {
        if (!this.nullable && that.nullable) {
            return false;
        }
        return that instanceof EnumType && that.javaType == this.javaType;
    }

    @Override
    public boolean accepts(Object value) {
        if (value == null) {
            return nullable;
        }
        return javaType.isInstance(value);
    }

    /** The first constant of the enum, as an example value. */
    @Override
    public T readValue(boolean nonNull) {
        final T[] constants = javaType.getEnumConstants();
        return constants == null || constants.length == 0 ? null : constants[0];
    }

    @Override
    public Object createEmpty() {
        return readValue(true);
    }
}
