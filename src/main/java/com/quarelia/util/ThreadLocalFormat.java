/*
 * Lazily keeps one format per thread: get() returns the calling thread's instance and calls the
 * subclass's create() the first time each thread asks, and getFormat() is the same call. A
 * separate static default string is made non-null at class initialisation.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.Format;

public abstract class ThreadLocalFormat<T extends Format> {
    
    @SeeAlso("java.lang.ThreadLocal()")
    protected ThreadLocalFormat() {}

    private static String defaultValue;
    
    private final ThreadLocal<T> threadLocal = new ThreadLocal<T>();
    
    protected abstract T create();

    public T get() {
        T t = threadLocal.get();
        
        // A null from create() is stored too, so that thread calls create() again on its next
        // get().
        if (t == null) {
            t = create();
            threadLocal.set(t);
        }
        
        return t;
    }

    /** The format of the calling thread (as {@link #get()}). */
    public T getFormat() {
        return get();
    }

    public static void setDefaultValue(String value) {
        defaultValue = value;
    }

    public static String getDefaultValue() {
        return defaultValue;
    }
    
    static {
        // At class initialisation the field is still null, so it always starts as the empty string
        // until setDefaultValue changes it.
        if (getDefaultValue() == null) {
            setDefaultValue("");
        }
    }
    
}
