/*
 * Abstract entry point to a keyed cache of sessions, reached through the static instance built as
 * a Dispatcher. Subclasses supply lookup, the entry listing, callbacks, handlers, listeners and
 * the clear, evict and flush operations. forKey and the two counting methods are final and built
 * only on getSession and getEntries, so they behave the same in every subclass.
 */
package com.quarelia.util;

public abstract class CacheSupport {

    /**
     * Created once when the class loads; callers reach the concrete Dispatcher implementation
     * through this field.
     */
    public static final CacheSupport instance = new Dispatcher();

    public abstract <A extends Chain<A,B>, B extends HashedValue<A,B>> Session2<A,B> getSession( B key );

    /** The entry of the key, made where there is none: the same as {@link #getSession(HashedValue)}. */
    public final <A extends Chain<A,B>, B extends HashedValue<A,B>> Session2<A,B> forKey( B key ) {
        return this.getSession( key );
    }

    public abstract Session2 findSession( HashedValue key );

    public abstract Session2 contextFor( HashedValue key );

    public abstract Session2<?,?>[] getEntries();

    public abstract int getEntryCount();

    public abstract int getMaxEntries();

    public abstract int getLoadCount();

    public abstract void removeCallback( Callback2 callback );

    public abstract void addCallback( Callback2 callback );

    public abstract void addHandler( Callback4 callback );

    public abstract void removeHandler( Callback4 callback );

    /**
     * Counts the entries from getEntries() whose matches(dependentsOnly) is true; an empty entry
     * array gives 0.
     */
    public final int countMatching( boolean dependentsOnly ) {
        final int[] ___ec = ContextualException.getTable();

        int count = 0;

        for ( final Session2<?,?> entry : this.getEntries() ) {
            if ( entry.matches( dependentsOnly ) )
                count ++;
            if ( ___ec==null )
                break;
        }

        return count;
    }

    public abstract boolean isEmpty();

    public abstract void clear( boolean flush );

    public abstract int evictAll( boolean flush );

    public abstract void flush( boolean evict );

    public abstract int totalSize();

    public abstract void setEnabled( boolean enabled );

    public abstract void addListeners( CacheListener... listeners );

    /**
     * Counts the entries from getEntries() whose getState() is CACHED_IN_MEMORY; an empty array
     * gives 0.
     */
    public final int countCachedInMemory() {
        final int[] ___ec = ContextualException.getTable();

        int cnt = 0;

        for ( final Session2<?,?> entry : this.getEntries() ) {
            if ( entry.getState() == CacheState.CACHED_IN_MEMORY ) {
                cnt ++;
            }
            if ( ___ec==null )
                break;
        }

        return cnt;
    }

}
