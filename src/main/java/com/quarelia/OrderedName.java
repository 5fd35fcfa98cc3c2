/*
 * Gives names that sort by their text and, when the texts match, by the order in which the
 * instances were created. Each instance takes the next value of a shared counter as its id, and
 * compareTo falls back to that id. The class also holds a static array that is set when the class
 * loads and is read or replaced through getCache and setCache.
 */
package com.quarelia;

import java.util.concurrent.atomic.AtomicLong;

/** A name ordered by its text, then by creation order. */
public final class OrderedName implements Comparable<OrderedName> {
    /**
     * Starts at 1, and getAndIncrement hands out each value once; for example, the first two
     * instances get ids 1 and 2.
     */
    private final static AtomicLong idCounter = new AtomicLong(1);
    private final long id = idCounter.getAndIncrement();
    private final String name;

    public OrderedName(String s) {
        // Rejecting null here means toString and compareTo never deal with a null name.
        if(s==null) throw new IllegalArgumentException();
        this.name = s;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public int compareTo(OrderedName onc) {
        if(onc==this) return 0;
        // A null argument sorts after this name.
        if(onc==null) return -1;
        int r = this.name.compareTo(onc.name);
        if(r!=0) return r;
        if(this.id==onc.id) throw new InternalError();
        // Two "a" names created first and second compare as -1 in that order, so equal texts stay
        // distinct and stable.
        return this.id<onc.id ? -1 : 1;
    }
    
    private static com.quarelia.bean.Bean[] cache;
    static {
        // A two-slot array is installed at class load, so getCache returns it until setCache
        // replaces it.
        com.quarelia.bean.Bean[] array = new com.quarelia.bean.Bean[2];
        setCache(array);
    }
    public static void setCache(com.quarelia.bean.Bean[] ary) { OrderedName.cache = ary; }
    public static com.quarelia.bean.Bean[] getCache() { return OrderedName.cache; }

}
