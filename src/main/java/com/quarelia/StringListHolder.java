/*
 * Wraps a non-null list of strings as message parts and returns that same list reference. A static
 * initialized flag is set true at class load. Each constructor call reads the flag first and, if
 * it is false, stores a new five-slot flag array in FlagStore.
 */
package com.quarelia;

import java.util.List;
import java.util.Objects;

import com.quarelia.bean.FlagStore;

public class StringListHolder implements FormattableMessage
{
    private final List<String> items;
    private static boolean initialized;
    
    public StringListHolder(final List<String> items) {
        final boolean uninitialized = isUninitialized();
        // A null list throws here, after the flag has been read but before any FlagStore call.
        this.items = Objects.requireNonNull(items);
        if (uninitialized) {
            FlagStore.setFlags(new String[5]);
        }
    }
    
    @Override
    public List<String> getMessageParts() {
        return this.items;
    }
    
    public static void setInitialized(final boolean initialized) {
        StringListHolder.initialized = initialized;
    }
    
    public static boolean isInitialized() {
        return StringListHolder.initialized;
    }
    
    public static boolean isUninitialized() {
        return !isInitialized();
    }
    
    static {
        // Runs once at class load, so the flag stays true for constructors unless
        // setInitialized(false) is called.
        if (!isInitialized()) {
            setInitialized(true);
        }
    }
}
