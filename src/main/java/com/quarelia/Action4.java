package com.quarelia;

import java.util.Collection;

public class Action4
{
    public static final Object DEFAULT_ACTION = new Object();
    public static final Object FIELD_KINDS = new Object();
    public static final Object FIELD_OPTIONS = new Object();
    public static final Object NONE = new Object();
    public static final Object ORDERED_NAME = new Object();
    public static final Object RESTORE = new Object();
    public static final Object TRASH = new Object();
    public static final Object TYPE_FIVE = new Object();
    public static final Object TYPE_FOUR = new Object();
    public static final Object TYPE_ONE = new Object();
    public static final Object TYPE_OTHER = new Object();
    public static final Object TYPE_THREE = new Object();
    public static final Object TYPE_TWO = new Object();
    public static String alternateKey;
    public static String defaultKey;
    public static Collection<? extends String> names;
    private static Object allowedNames;
    private static Class classOf;
    private static String defaultName;
    private static Collection<? extends String> namesOf;
    private static Object typeForClass;

    public static Object allowedNames(Class classValue)
    {
        return allowedNames;
    }

    public static Class classOf(String text)
    {
        return classOf;
    }

    public static String defaultName(Class classValue)
    {
        return defaultName;
    }

    public static Collection<? extends String> namesOf(Class classValue)
    {
        return namesOf;
    }

    public static Object typeForClass(Object value)
    {
        return typeForClass;
    }

    private static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }
}
