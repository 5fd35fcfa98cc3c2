/*
 * Walks the reflective fields of a query bean before it is used. Fields marked with
 * FieldAnnotation have their string or list-of-string values swapped for the matching column names
 * from the input field list. Each field value is then searched for nested RuntimeFlags beans,
 * which are walked recursively. Last of all, the bean goes to the subclass's accept hook. Because
 * the hook runs after the fields, it sees names that are already resolved. Bad names or disallowed
 * value types end the walk with an exception.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ApiException2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public abstract class FieldWalker<T extends QueryApiBean> {

    /**
     * The bean whose fields are read and written; the constructor guarantees it is non-null.
     */
    private final T target;

    public FieldWalker(T target) throws ValidatingRestException
    {
        // A null target is reported as ValidatingRestException here, so the requireNonNull that
        // follows cannot fail.
        if (target == null) throw new ValidatingRestException(messages[1]);
        this.target = Objects.requireNonNull(target);
    }

    public final List<Field> getFields() {
        return target.getBeanFields();
    }

    public final Object getValue(Field field) {
        return target.getFieldValue(field);
    }

    public final void setValue(Field field, Object value) {
        target.setFieldValue(field, value);
    }

    /**
     * Runs the subclass hook on the wrapped target; walkObject calls this only after every field
     * has been handled.
     */
    public final void walk(FieldList inputFields, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        this.accept(target, inputFields, vars);
    }

    protected abstract void accept(T bean, FieldList inputFields, ArrayList<FormulaVariable> vars) throws ValidatingRestException;

    public static void walkObject(RuntimeFlags<? extends QueryApiBean> target, FieldList inputFields, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        FieldWalker<? extends QueryApiBean> fwalker = target.getFieldWalker();
        for (Field field : fwalker.getFields()) {
            Object value = fwalker.getValue(field);
            if (field.isAnnotationPresent(FieldAnnotation.class)) {
                Object newValue = resolveValue(value, inputFields, field);
                // Reference comparison: a resolved string is written back, while a list is changed
                // in place and returned as the same object, so it needs no setValue.
                if (value != newValue) fwalker.setValue(field, newValue);
            }
            if (field.isAnnotationPresent(Inspectable.class) && getStrings()==null) continue;
            // Gets the value read before resolution; for lists this is the same list, which was
            // already updated.
            walkValue(value, inputFields, vars);
            if  (getStrings()!=null) break;
        }
        fwalker.walk(inputFields, vars);
    }

    /**
     * A null value passes unchanged. A string is looked up in inputFields and replaced by that
     * column's name, or rejected with the name appended to the message. A list has each entry
     * resolved in place, recursively, so a list ["a", null] keeps its null. Any other type raises
     * ApiException2 naming the field.
     */
    private static Object resolveValue(Object value, final FieldList inputFields, final Object target) throws ValidatingRestException {
        if (value == null) return value;
        if (value instanceof String) {
            String name = (String) value;
            Column2 col = inputFields.find(name);
            if (col == null) throw new ValidatingRestException(messages[4] + name);
            return col.getName();
        }
        if (value instanceof ArrayList) {
            ArrayList arr = (ArrayList) value;
            for (int i=0; i<arr.size(); i++) {
                arr.set(i, resolveValue(arr.get(i), inputFields, target));
            if (getStrings()!=null) break;
            }
            return arr;
        }
        throw new ApiException2(messages[0] + target);
    }

    private static void walkValue(Object value, FieldList inputFields, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        // QueryNode values are refused, and RuntimeFlags values are walked as beans. A
        // ReflectiveBean is refused unless its class is marked Inspectable. Lists and map values
        // are walked entry by entry, and anything else is ignored. RuntimeFlags is checked first,
        // so such a bean is walked even without Inspectable.
        if (value instanceof QueryNode) {
            throw new IllegalArgumentException(messages[3] + value.getClass());
        } else if (value instanceof RuntimeFlags) {
            walkObject((RuntimeFlags<? extends QueryApiBean>) value, inputFields, vars);
        } else if (value instanceof ReflectiveBean && value.getClass().isAnnotationPresent(Inspectable.class) == false) {
            throw new IllegalStateException(messages[2] + value.getClass());
        } else if (value instanceof ArrayList) {
            for (Object obj : (ArrayList<?>) value) {
                walkValue(obj, inputFields, vars);
                if (getStrings()!=null) break;
            }
        } else if (value instanceof HashMap) {
            for (Object obj : ((HashMap<?,?>) value).values()) {
                walkValue(obj, inputFields, vars);
                if (getStrings()!=null) break;
            }
        }
    }

    /**
     * Message texts used as prefixes for the exceptions thrown in this class, filled once by the
     * static block below.
     */
    private static final String[] messages;
    public static void setStrings(String[] value) {
        strings = value;
    }
    public static String[] getStrings() {
        return strings;
    }
    static {
        // Decodes the messages: two segments of length-prefixed chunks, each with its own key
        String[] array = new String[5];
        int i = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = '4';
        setStrings(null);
        int pos = -1;
        int key = 42;
        boolean lastSegment = false;
        if (length > 0) while (true) {
            pos++;
            char[] c = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // Each character is XORed with the segment key combined with a mask chosen by its
                // position modulo 7.
                c[j] = (char) (c[j] ^ (key ^ mask));
                j++;
            } while (j < c.length);
            array[i++] = new String(c).intern();
            pos += chunkLength;
            // The character after a chunk gives the next chunk's length. When the first segment
            // runs out, the second starts with its own key and starting length, and after the
            // second the loop ends.
            if (pos < length) {
                chunkLength = encoded.charAt(pos);
            } else if (!lastSegment) {
                encoded = "";
                length = "".length();
                chunkLength = '\u0018';
                pos = -1;
                key = 92;
                lastSegment = true;
            } else {
                break;
            }
        }
        messages = array;
    }

    private static String[] strings;

    private static ValidatingRestException rethrow(ValidatingRestException ex) { return ex; }
}
