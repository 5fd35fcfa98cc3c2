package com.quarelia.bean.restapi;

/**
 * The type of a single character of a REST bean: a JSON string of one character.
 */
public final class CharacterType extends BeanType<Character> {

    public CharacterType() {
        this(true);
    }

    public CharacterType(boolean nullable) {
        super(Character.class, nullable);
    }

    @Override
    public CharacterType copy() {
        return new CharacterType(false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public CharacterType toNullable() {
        return new CharacterType(true);
    }

    @Override
    public String getSignature() {
        return "char";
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
    boolean isAssignable(Class valueClass, boolean nullable) {
        return valueClass == Character.class || valueClass == Character.TYPE;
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
        return that instanceof CharacterType;
    }

    @Override
    public boolean accepts(Object value) {
        if (value == null) {
            return nullable;
        }
        return value instanceof Character;
    }

    /** A letter, as an example value. */
    @Override
    public Character readValue(boolean nonNull) {
        return 'a';
    }

    @Override
    public Object createEmpty() {
        return Character.valueOf('\0');
    }
}
