/*
 * Describes a list-valued bean type whose elements follow another BeanType. The public
 * constructors fix the Java type to ArrayList. The deprecated path also allows some array types
 * when read-only, and isSupportedType is the check both paths run. Sample values are built as
 * ArrayList and turned into arrays by adaptList or toCollection when the Java type is an array.
 * Equality, hashing, compatibility, acceptance and dependencies all defer to the element type.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.util.HashUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CollectionType extends BeanType {

    /**
     * The Java type of the non-deprecated constructors, and the only class isSupportedType allows
     * when not read-only.
     */
    public static final Class listClass = ArrayList.class;

    public final BeanType elementType;

    /**
     * Entries 4 and 3 prefix constructor errors, 2 prefixes the signature, 1 is the type tag and 0
     * the default name.
     */
    private static final String[] texts;

    static {
        String[] decoded = new String[5];
        int count = decodeTexts("", 5, 41, decoded, 0);
        decodeTexts("", 23, 20, decoded, count);
        texts = decoded;
    }

    // decodes the packed string table; every entry after the first is preceded by its length
    private static int decodeTexts(String data, int firstLength, int key, String[] out, int index) {
        // Same layout as BeanType.decodeMessages with its own seven masks; pos starts at -1
        // because each pass increments it first, skipping the length char.
        int pos = -1;
        int length = firstLength;
        // Empty input leaves out untouched and returns index.
        if (data.length() == 0) return index;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 125;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
        }
    }

    public CollectionType(BeanType elementType) {
        // collections are nullable by default
        this(elementType, true);
    }

    public CollectionType(BeanType elementType, boolean nullable) {
        super(listClass, nullable);

        this.elementType = elementType;

        // super received listClass, so this check passes and the exception is not reached through
        // this constructor.
        if (!isSupportedType(this.javaType, false)) {
            throw new ApiException2(texts[4] + javaType);
        }
    }

    @Deprecated
    public CollectionType(Class elementJavaType, BeanType elementType, boolean readOnly) {
        this(elementJavaType, elementType, readOnly, true);
    }

    @Deprecated
    private CollectionType(Class elementJavaType, BeanType elementType, boolean readOnly, boolean nullable) {
        super(elementJavaType, nullable);

        // The Java type is the caller's class here, so anything but ArrayList passes only when
        // readOnly is true and it is one of the allowed array kinds.
        if (!isSupportedType(this.javaType, readOnly)) {
            throw new ApiException2(texts[3] + javaType);
        }

        this.elementType = elementType;
    }

    /**
     * ArrayList passes in every mode; other classes need readOnly and must be a long, double,
     * String, int, byte or boolean array, or an array whose component is a BeanSerializer, an enum
     * or exactly Object. Example: int[] with readOnly true gives true, with false gives false;
     * Integer[] gives false either way.
     */
    public static boolean isSupportedType(Class elementJavaType, boolean readOnly) {

        if (elementJavaType == listClass) {
            return true;

        } else if (!readOnly) {
            return false;

        } else if (elementJavaType == long[].class ||
                elementJavaType == double[].class ||
                elementJavaType == String[].class ||
                elementJavaType == int[].class ||
                elementJavaType == byte[].class ||
                elementJavaType == boolean[].class) {
            return true;

        } else if (elementJavaType.isArray() && BeanSerializer.class.isAssignableFrom(elementJavaType.getComponentType())) {
            return true;

        } else if (elementJavaType.isArray() && elementJavaType.getComponentType().isEnum()) {
            return true;

        } else if (elementJavaType.isArray() && elementJavaType.getComponentType() == Object.class) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * The list type always gets a fresh copy; array types are converted only when readOnly is
     * true, and every other case throws IllegalStateException.
     */
    public Object toCollection(List list, boolean readOnly) {

        if (javaType == listClass) {
            ArrayList result = new ArrayList(list);
            return result;

        } else if (readOnly && javaType.isArray()) {
            return toArray(list);

        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    protected boolean isEquivalent(BeanType otherType) {
        CollectionType other = (CollectionType) otherType;
        // Element types are compared with equals, so nested collections compare level by level.
        return this.elementType.equals(other.elementType);
    }

    @Override
    public int hashCode() {
        // Adding the element type keeps equal types hashing alike, since isEquivalent compares it
        // too.
        return HashUtil.hashObject(super.hashCode(), this.elementType);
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
    public CollectionType copy() {
        // Uses the deprecated constructor with readOnly true so array-backed types keep their Java
        // type; the copy is never nullable, whatever this type's flag.
        return new CollectionType(javaType, elementType, true, false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public CollectionType toNullable() {
        return new CollectionType(javaType, elementType, true, true);
    }

    @Override
    public Object readValue(boolean nonEmpty) throws RestApiException2 {
        // With nonEmpty true the list holds the element type's samples, for example one sample
        // plus null for a nullable element type; otherwise it stays empty.
        ArrayList value = new ArrayList();
        if (nonEmpty) {
            value.addAll(elementType.getValueList());
        }

        return adaptList(value);
    }

    /**
     * Unlike toCollection, returns the given list itself for the list type and converts to arrays
     * without a read-only flag.
     */
    public Object adaptList(ArrayList list) {

        if (javaType == listClass) {
            return list;

        } else if (javaType.isArray()) {
            return toArray(list);

        } else {
            throw new IllegalStateException();
        }
    }

    private Object toArray(List collection) {
        String prefix = BeanType.getPrefix();
        // Array.set unboxes into primitive arrays and throws IllegalArgumentException for an
        // element the component type cannot hold, including null in a primitive array.
        Object array = Array.newInstance(javaType.getComponentType(), collection.size());
        for (int i = 0; i < collection.size(); i++) {
            Array.set(array, i, collection.get(i));
            // only the first element is copied while no prefix is set
            if (prefix == null) {
                break;
            }
        }
        return array;
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public String getSignature() {
        String elementSignature = elementType.getSignature();
        // The element signature is nested after texts[2], so each level of a list of lists adds
        // the prefix once more.
        return texts[2] + elementSignature + "";
    }

    @Override
    public String getJsonName() {
        return null;
    }

    @Override
    public String getTypeTag() {
        return texts[1];
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public String getDefaultName() {
        return texts[0];
    }

    @Override
    protected void collectDependencies(Set dependencies) {
        super.collectDependencies(dependencies);
        // Only the element type is a direct dependency; getAllDependencies reaches deeper levels
        // through it.
        dependencies.add(elementType);
    }

    @Override
    public boolean isCompatibleWith(BeanType otherType) {

        // A non-nullable collection cannot take a nullable one, while a nullable collection may
        // take either.
        if (!nullable && otherType.nullable) {
            return false;
        }

        if (!(otherType instanceof CollectionType)) {
            return false;
        }

        CollectionType other = (CollectionType) otherType;

        // Compatibility recurses through nested collection levels via the element types.
        return this.elementType.isCompatibleWith(other.elementType);
    }

    @Override
    public boolean accepts(Object value) {

        if (value == null) {
            return nullable;

        } else {

            // Only ArrayList instances pass, not other List types; allMatch holds for an empty
            // stream, so an empty ArrayList is always accepted.
            if (!(value instanceof ArrayList)) {
                return false;
            }

            ArrayList list = (ArrayList) value;
            if (!list.stream().allMatch(elementType::accepts)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public Object createEmpty() {
        // Returns an ArrayList even when the Java type is an array.
        return new ArrayList();
    }

    @Override
    public boolean isReference() {
        // True for every Java type except ArrayList, that is, for the array types made through the
        // deprecated constructors.
        return !CollectionType.isSupportedType(javaType, false);
    }
}
