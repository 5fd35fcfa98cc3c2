package com.quarelia.queryapi;

public class QueryFlags {
    public final boolean required;
    public final boolean cached;
    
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
    
}
