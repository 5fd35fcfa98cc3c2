package com.quarelia.bean.restapi;

/**
 * The type of a REST bean value that is a Java class: a JSON string that holds the class's name.
 */
@SuppressWarnings("rawtypes")
public final class Provider extends BeanType<Class> {

    public Provider() {
        this(true);
    }

    public Provider(boolean nullable) {
        super(Class.class, nullable);
    }

    @Override
    public Provider copy() {
        return new Provider(false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public Provider toNullable() {
        return new Provider(true);
    }

    @Override
    public String getSignature() {
        return "Class";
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
        return that instanceof Provider;
    }

    @Override
    public boolean accepts(Object value) {
        if (value == null) {
            return nullable;
        }
        return value instanceof Class;
    }

    @Override
    public Class readValue(boolean nonNull) {
        return Object.class;
    }

    @Override
    public Object createEmpty() {
        return Object.class;
    }
}
