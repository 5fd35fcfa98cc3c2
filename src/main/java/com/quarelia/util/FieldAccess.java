/*
 * Looks up fields and class annotations reflectively on Diagnostics class hierarchies and reads or
 * writes field values by name or by alias. findField and findAnnotation start at a class and climb
 * only through superclasses that are themselves Diagnostics types. The two collect methods build
 * alias maps in opposite directions, and the aliased accessors resolve an alias through such a map
 * before delegating to setField or getField. Messages for the reporters come from a string table
 * that a static initializer fills when the class loads.
 */
package com.quarelia.util;

import com.quarelia.Diagnostics;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class FieldAccess {

    /**
     * Filled once by the static initializer; indexes 0 to 10 are read by the reporting and
     * forced-write code below.
     */
    private static final String[] Strings;

    static {
        // Decoded strings are stored in the order their chunks appear, across both blocks.
        final String[] strings = new String[11];
        int sIndex = 0;

        // The strings come in two encoded blocks, each with its own mask
        String s = "";
        int sLen = s.length();
        // Starting at -1 lets the increment at the top of the loop land on index 0 for the first
        // chunk.
        int sPos = -1;
        int sChunkLen = 15;
        int xorN = 62;
        boolean lastBlock = false;

        while (!s.isEmpty()) {
            // On later chunks this skips the character that held the chunk length.
            sPos++;
            final char[] chars = s.substring(sPos, sPos + sChunkLen).toCharArray();
            int i = 0;
            do {
                char x = 0;
                // The key cycles with period 7 over the chunk's position, so for i = 8 the case is
                // 1 and the mask is xorN ^ 82.
                switch (i % 7) {
                    case 0:
                        x = 84;
                        break;
                    case 1:
                        x = 82;
                        break;
                    case 2:
                        x = 75;
                        break;
                    case 3:
                        x = 94;
                        break;
                    case 4:
                        x = 47;
                        break;
                    case 5:
                        x = 75;
                        break;
                    case 6:
                        x = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (xorN ^ x));
                i++;
            } while (i < chars.length);

            strings[sIndex++] = new String(chars).intern();
            // After a chunk, sPos points at the character giving the next chunk's length, which is
            // read as a char code.
            if ((sPos += sChunkLen) < sLen) {
                sChunkLen = s.charAt(sPos);
                continue;
            }
            // lastBlock caps decoding at two blocks: the first exhausted block switches to the
            // second one, and the second one ends the loop.
            if (lastBlock)
                break;

            lastBlock = true;
            s = "";
            sLen = s.length();
            // The second block starts with a 9-character chunk and its own xorN of 120.
            sChunkLen = 9;
            xorN = 120;
            sPos = -1;
        }

        Strings = strings;
    }

    /**
     * Returns the first declared field whose name matches, searching c and then each superclass
     * that is a Diagnostics type; returns null when the climb ends without a match.
     */
    private static Field findField(Class c, String name) {
        for (Field field : c.getDeclaredFields()) {
            if (name.equals(field.getName()))
                return field;
        }
        final Class superClazz = c.getSuperclass();
        if (Diagnostics.class.isAssignableFrom(superClazz))
            return findField(superClazz, name);

        return null;
    }

    /**
     * A direct annotation on c wins; otherwise the lookup recurses into the superclass while that
     * superclass is a Diagnostics type.
     */
    public static <A extends Annotation> A findAnnotation(Class c, Class<A> spec) {
        final A ann = (A) c.getAnnotation(spec);
        if (ann == null) {
            final Class superClazz = c.getSuperclass();
            if (Diagnostics.class.isAssignableFrom(superClazz))
                return findAnnotation(superClazz, spec);
        }
        return ann;
    }

    /**
     * Maps field name to alias value and returns the same map it was given. Subclass fields are
     * added before superclass fields, so on a repeated field name the superclass entry overwrites:
     * sub field a aliased x and super field a aliased y leave a mapped to y.
     */
    public static Map<String, String> collectFieldAliases(Class<? extends Diagnostics> c,
                                                          Map<String, String> aliases) {
        for (Field field : c.getDeclaredFields()) {
            final FieldAlias alias = field.getAnnotation(FieldAlias.class);
            if (alias != null)
                aliases.put(field.getName(), alias.value());
        }
        final Class superClazz = c.getSuperclass();
        if (Diagnostics.class.isAssignableFrom(superClazz))
            collectFieldAliases((Class<? extends Diagnostics>) superClazz, aliases);
        return aliases;
    }

    /**
     * The inverse of collectFieldAliases, mapping alias value to field name. Because superclasses
     * are visited last, if both a subclass and its superclass use alias x, x ends up mapped to the
     * superclass field's name.
     */
    public static Map<String, String> collectAliasFields(Class<? extends Diagnostics> c,
                                                         Map<String, String> aliases) {
        for (Field field : c.getDeclaredFields()) {
            final FieldAlias alias = field.getAnnotation(FieldAlias.class);
            if (alias != null)
                aliases.put(alias.value(), field.getName());
        }
        final Class superClazz = c.getSuperclass();
        if (Diagnostics.class.isAssignableFrom(superClazz))
            collectAliasFields((Class<? extends Diagnostics>) superClazz, aliases);
        return aliases;
    }

    public static Object getFieldValue(Field field, Object target) throws Exception {
        field.setAccessible(true);
        // The Field named by Strings[9] is set to the field's modifiers with the FINAL bit cleared
        // before the read.
        final Field modifiersField = Field.class.getDeclaredField(Strings[9]);
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        return field.get(target);
    }

    /**
     * A null value leaves the field untouched. For Integer or int fields the value is converted
     * through its toString, so the string 42 or a Long 42 becomes Integer 42. A non-numeric value
     * throws NumberFormatException there, outside the try block.
     */
    public static void setField(Object target, String fieldName, Object value) {
        final Field field = findField(target.getClass(), fieldName);
        if (field == null)
            ErrorReporter2.reportMessage(Strings[6] + fieldName);

        field.setAccessible(true);

        if (value != null) {
            if (Integer.class == field.getType() || int.class == field.getType())
                value = Integer.valueOf(value.toString());
        } else
            return;

        // A failed set reports the exception with its caller, then a message naming the field.
        try {
            field.set(target, value);
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.reportMessage(Strings[10] + fieldName);
        }
    }

    /**
     * Returns the field's value in target, or null when the read throws after both reports.
     */
    private static Object readField(Class c, Object target, String fieldName) {
        final Field field = findField(c, fieldName);
        if (field == null)
            ErrorReporter2.reportMessage(Strings[10] + fieldName);

        field.setAccessible(true);
        try {
            return field.get(target);
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.reportMessage(Strings[10] + fieldName);
        }
        return null;
    }

    public static Object getField(Object target, String fieldName) {
        return readField(target.getClass(), target, fieldName);
    }

    /**
     * The search starts at the superclass, but findField still continues up through further
     * Diagnostics ancestors.
     */
    public static Object getSuperField(Object target, String fieldName) {
        return readField(target.getClass().getSuperclass(), target, fieldName);
    }

    @Deprecated
    public static void setSuperField(Object target, String fieldName, Object value) {
        if (target == null) {
            ErrorReporter2.reportMessage(Strings[7] + fieldName + Strings[4]);
            return;
        }
        final Class superClazz = target.getClass().getSuperclass();
        if (superClazz == null) {
            final String clazzName = target.getClass().getName();
            ErrorReporter2.reportMessage(Strings[3] + clazzName + Strings[1] + fieldName);
            return;
        }
        final Field field = findField(superClazz, fieldName);
        if (field == null) {
            final String clazzName = superClazz.getName();
            ErrorReporter2.reportMessage(Strings[10] + fieldName + Strings[0] + clazzName);
            return;
        }

        field.setAccessible(true);

        // The null and integer rules are the same as in setField.
        if (value != null) {
            if (Integer.class == field.getType() || int.class == field.getType())
                value = Integer.valueOf(value.toString());
        } else
            return;

        try {
            field.set(target, value);
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            final String clazzName = superClazz.getName();
            ErrorReporter2.reportMessage(Strings[8] + fieldName + Strings[5] + clazzName);
        }
    }

    /**
     * aliases must map alias to field name, as collectAliasFields builds it.
     */
    public static void setAliasedField(Object target,
                                       String fieldAlias, Object value,
                                       Map<String, String> aliases) {
        FieldAccess.setField(target, aliases.get(fieldAlias), value);
    }

    /**
     * Uses the same alias-to-field-name map as setAliasedField.
     */
    public static Object getAliasedField(Object target,
                                         String fieldAlias,
                                         Map<String, String> aliases) {
        return FieldAccess.getField(target, aliases.get(fieldAlias));
    }

    public static void setStaticField(Field field, Object value) throws Exception {
        // A null target is what Field.set expects for a static field.
        forceSet(null, field, value);
    }

    public static void forceSet(Object target, Field field, Object value) throws Exception {
        field.setAccessible(true);
        // As in getFieldValue, the FINAL bit is cleared through the Field named by Strings[2] so
        // that field.set can write the value.
        final Field modifiersField = Field.class.getDeclaredField(Strings[2]);
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(target, value);
    }

}
