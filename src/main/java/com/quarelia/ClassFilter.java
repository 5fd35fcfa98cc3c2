package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The Java classes that scripts may not reach (ScriptEngineHelper.isAllowed, the script engine's class filter):
 * those that start processes, load code or leave the program, and the reflective and internal packages.
 */
public class ClassFilter
{
    /** The names of the classes that are blocked one by one. */
    public static final Set<String> BLOCKED = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "java.lang.Runtime", "java.lang.ProcessBuilder", "java.lang.System", "java.lang.Thread",
            "java.lang.ClassLoader", "java.lang.Class")));

    /** Whether the class lies in a package that scripts may not reach (reflection, method handles, JDK internals). */
    public static boolean isBlocked(String name)
    {
        return name == null || name.startsWith("java.lang.reflect.") || name.startsWith("java.lang.invoke.")
                || name.startsWith("sun.") || name.startsWith("com.sun.") || name.startsWith("jdk.internal.");
    }
}
