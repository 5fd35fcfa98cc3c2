package com.quarelia.queryapi;

public class QueryFlags {
    public final boolean required;
    public final boolean cached;

    /** Whether the query asks that rows with equal sort keys keep their input order (SortQueryPart); off unless a caller sets it. */
    public boolean stableSort;
    
    private QueryFlags(boolean required, boolean cached) {
        this.required = required;
        this.cached = cached;
    }
    
    public static QueryFlags ofRequired() {
        return new QueryFlags(true, false);
    }
    
    public static QueryFlags ofOptional() {
        return new QueryFlags(false, false);
    }
    
    public static QueryFlags derived(QueryFlags current) {
        if (current == null)
            current = ofOptional();
        return new QueryFlags(current.required, true);
    }
    
    /** The run mode that the queries' loops and checks read; set (1) from the start, so they run through. */
    private static int mode = 1;

    /** Whether a multi-input query takes all the inputs it is given (QueryBuilder.multi); nothing turns it off. */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int mode() {
        return mode;
    }

    public static boolean isSet() {
        return mode != 0;
    }

    public static void set(boolean value) {
        mode = value ? 1 : 0;
    }

    /** The shared flag table that queries test while they run; none is set at start. */
    private static String[] flags;

    public static String[] getFlags() {
        return flags;
    }

    public static String[] flags() {
        return flags;
    }

}
