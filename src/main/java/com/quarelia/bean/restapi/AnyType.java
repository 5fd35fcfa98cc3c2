package com.quarelia.bean.restapi;

/**
 * The type of a REST bean value that is declared as a plain Object: any JSON value.
 */
public final class AnyType extends BeanType<Object> {

    public AnyType() {
        this(true);
    }

    public AnyType(boolean nullable) {
        super(Object.class, nullable);
    }

    @Override
    public AnyType copy() {
        return new AnyType(false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public AnyType toNullable() {
        return new AnyType(true);
    }

    @Override
    public String getSignature() {
        return "any";
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    /** Any JSON type fits, so none is named. */
    @Override
    public String getJsonName() {
        return null;
    }

    @Override
    public String getTypeTag() {
        return "any";
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> that) {
        return this.nullable || !that.nullable;
    }

    @Override
    public boolean accepts(Object value) {
        return value != null || nullable;
    }

    /** An empty text, as an example value. */
    @Override
    public Object readValue(boolean nonNull) {
        return "";
    }

    @Override
    public Object createEmpty() {
        return new Object();
    }
}
