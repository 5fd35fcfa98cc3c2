package com.quarelia.util;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 *
 * Dumps an object to standard output.
 *
 *   1. Prints the public non-static fields of objects, and the elements of arrays and collections.
 *   2. Dumps short arrays of numbers, strings and booleans on a single line.
 *
 */
public class ObjectDumper2 {
    private static final int[] KEY = {44, 9, 56, 124, 104, 67, 28};
    private static final String[] STRINGS = new String[6];

    static {
        int count = decode("", '\u0002', 22, 0);
        decode("", '\u0004', 48, count);
    }

    private final PrintWriter out;

    // Unpacks length-prefixed chunks of the given data into STRINGS, starting at the given index
    private static int decode(String data, int firstLength, int salt, int index) {
        int length = firstLength;
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (salt ^ KEY[i % 7]));
                i++;
            } while (i < chars.length);
            STRINGS[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    public static void dump(Object value, String name) {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new NonClosingOutputStream(System.out), Charsets.UTF8), true);
        new ObjectDumper2(out).writeValue(value, "", name, "");
        out.close();
    }

    private ObjectDumper2(PrintWriter out) {
        this.out = out;
    }

    private ObjectDumper2 writeValue(final Object value, final String indent, final String prefix, final String suffix) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            out.println(indent + prefix + ValueFormatter.format9(value) + suffix);

        } else if (value instanceof Enum) {
            return writeValue(value.toString(), indent, prefix, suffix);

        } else if (value.getClass().isArray()) {
            final int length = Array.getLength(value);
            final boolean shortArray = isShortSimpleArray(value);
            final int blankLines = Math.min(2, depth(value) - 2);

            if (shortArray) {
                out.print(indent + prefix + STRINGS[0]);
                for (int i = 0; i < length; ++i) {
                    final Object item = Array.get(value, i);
                    out.print(ValueFormatter.format9(item));
                    if (i < length - 1) {
                        out.print(STRINGS[3]);
                    }
                }
                out.println(STRINGS[1] + suffix);
            } else {
                out.println(indent + prefix + "");
                if (length > 0) {
                    newlines(blankLines);
                }
                for (int i = 0; i < length; ++i) {
                    final Object item = Array.get(value, i);
                    writeValue(item, indent + STRINGS[4], "", (i < length - 1) ? "" : "");
                    newlines(blankLines);
                }
                out.println(indent + "" + suffix);
            }

        } else if (value instanceof Collection) {
            return writeValue(((Collection<?>) value).toArray(), indent, prefix, suffix);

        } else {
            final LinkedHashMap<String, Object> fields = fieldsOf(value);
            final Object[] keys = fields.keySet().toArray();
            final int blankLines = Math.min(2, depth(value) - 2);
            out.println(indent + prefix + "");
            if (keys.length > 0) {
                newlines(blankLines);
            }
            for (int i = 0; i < keys.length; ++i) {
                final Object item = fields.get(keys[i]);
                writeValue(item, indent + STRINGS[2], "" + keys[i] + STRINGS[5], (i < fields.size() - 1) ? "" : "");
                newlines(blankLines);
            }
            out.println(indent + "" + suffix);
        }

        return this;
    }

    private LinkedHashMap<String,Object> fieldsOf(Object object) {
        final Field[] fields = object.getClass().getFields();
        final LinkedHashMap<String,Object> result = new LinkedHashMap<String,Object>(fields.length);

        for (int i=0; i < fields.length; ++i) {
            final Field field = fields[i];
            try {
                final int modifiers = field.getModifiers();
                final boolean isStatic = Modifier.isStatic(modifiers);

                if (!isStatic) {
                    final Object value = field.get(object);
                    if (value!=null) {
                        result.put(field.getName(), value);
                    }
                }

            } catch (Exception e) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                ErrorReporter3.reportWithCaller(e);
                throw new RuntimeException(e);
            }
        }

        return result;
    }

    private void newlines(int count) {
        for (int i=0; i < count; ++i) {
            out.println();
        }
    }

    private boolean isShortSimpleArray(Object array) {
        final int length = Array.getLength(array);
        if (length > 20) {
            return false;
        }
        for (int i = 0; i < length; ++i) {
            final Object item = Array.get(array, i);
            if (!(item == null || item instanceof String || item instanceof Number || item instanceof Boolean)) {
                return false;
            }
        }
        return true;
    }

    private int depth(Object value) {
        if (   (value == null)
            || (value instanceof String)
            || (value instanceof Number)
            || (value instanceof Boolean)
            || (value instanceof Enum)) {
            return 0;
        }

        if (value.getClass().isArray()) {
            if (isShortSimpleArray(value)) {
                return 0;
            }
            final int length = Array.getLength(value);
            int max = 0;
            for (int i=0; i < length; ++i) {
                max = Math.max(max, depth(Array.get(value, i)));
            }
            return 1 + max;
        }

        if (value instanceof Collection) {
            return depth(((Collection<?>) value).toArray());
        }

        final LinkedHashMap<String, Object> fields = fieldsOf(value);
        final Object[] keys = fields.keySet().toArray();
        int max = 0;
        final int length = keys.length;
        for (int i=0; i < length; ++i) {
            final Object item = fields.get(keys[i]);
            max = Math.max(max, depth(item));
        }
        return 1 + max;
    }
}
