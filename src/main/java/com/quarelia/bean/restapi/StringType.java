/*
 * Describes String-valued REST bean properties whose behaviour is tied to a RestFieldFlags
 * annotation. Two instances count as equivalent, hash alike and are compatible only when their
 * annotations are equal, so the annotation is part of the type's identity. The names come from the
 * annotation's allowedTypes. The signature, sample and empty values come from a static string
 * table decoded once when the class loads. copy and toNullable differ only in the nullable flag
 * they pass on.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.HashUtil;

import java.lang.reflect.Field;

public final class StringType extends BeanType<String> {

    private static final Class stringClass = String.class;
    /**
     * Read by isEquivalent, hashCode, isCompatibleWith and getNames, each of which dereferences
     * it, so it must not be null.
     */
    public final RestFieldFlags annotation;

    public StringType(RestFieldFlags annotation) {
        this(annotation, true);
    }

    public StringType(RestFieldFlags annotation, boolean nullable) {
        super(stringClass, nullable);
        this.annotation = annotation;
    }

    @Override
    protected boolean isEquivalent(BeanType type) {
        // The cast assumes the caller has already checked that the argument is a StringType; any
        // other BeanType throws ClassCastException.
        return annotation.equals(((StringType)type).annotation);
    }

    @Override
    public int hashCode() {
        // Folds the annotation into the base hash so that hashing stays consistent with
        // isEquivalent.
        return HashUtil.hashObject(super.hashCode(), annotation);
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
    public StringType copy() {
        return new StringType(this.annotation, false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public StringType toNullable() {
        return new StringType(this.annotation, true);
    }

    @Override
    public String readValue(boolean logMax) {
        return strings[2];
    }

    @Override
    public String getSignature() {
        return strings[0];
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public String getJsonName() {
        return null;
    }

    /**
     * True only for a non-null field declared exactly as String that carries RestFieldFlags.
     */
    public static boolean isAnnotatedStringField(Field field) {
        if (field == null) {
            return false;
        } else if (field.getType() != String.class) {
            return false;
        } else {
            return field != null && field.isAnnotationPresent(RestFieldFlags.class);
        }
    }

    @Override
    public String getTypeTag() {
        return null;
    }

    @Override
    public String[] getNames() {
        return annotation.allowedTypes();
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> t) {
        // A nullable type matches either kind of t, but a non-nullable one matches only a
        // non-nullable t, so a copy() checked against a toNullable() gives false.
        if (nullable || !t.nullable) {
            if (t instanceof StringType) {
                return annotation.equals(((StringType)t).annotation);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean accepts(Object value) {
        return (value == null) ? nullable : value instanceof String;
    }

    @Override
    public Object createEmpty() {
        return strings[1];
    }

    // Decodes the string table from a chain of length-prefixed chunks
    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int pos = 0;
        char chunkLength = '=';
        // After the first chunk, each chunk is preceded by one char holding its length; the loop
        // stops once pos reaches the end of data.
        if (!data.isEmpty()) while (true) {
            char[] cs = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 126; break;
                    case 1: mask = 5; break;
                    case 2: mask = 124; break;
                    case 3: mask = 51; break;
                    case 4: mask = 48; break;
                    case 5: mask = 90; break;
                    default: mask = 86; break;
                }
                // Each char is XORed with a key that cycles every seven positions.
                cs[i] = (char) (cs[i] ^ (66 ^ mask));
                i++;
            } while (i < cs.length);
            decoded[count++] = new String(cs).intern();
            pos += chunkLength;
            if (pos >= data.length()) {
                break;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
        strings = decoded;
    }

    private static final String[] strings;
}
