/*
 * Keeps a per-thread stack of diagnostic messages that are built only when read. Callers push a
 * Supplier before the work and pop it afterwards. getWithin and callWithin pair the push and pop
 * in try/finally, and pushScoped returns a Releasable that does the pop. Another thread's stack
 * can be read as a snapshot through entriesOf.
 */
package com.quarelia.util;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class DiagnosticContext {
    /**
     * Holds one stack per thread. get is used for the current thread's push and pop, and peek for
     * reading; entriesOf treats a null from peek as an empty list.
     */
    private static final ThreadScopedValue<HistoryStack> contexts = new CacheEntryFactory();

    /**
     * Each call of the returned Releasable pops one entry, so it must be released exactly once to
     * keep the stack balanced.
     */
    public static Releasable pushScoped(Supplier<String> entry)
    {
        DiagnosticContext.push( entry );
        return () -> DiagnosticContext.pop();
    }

    @Deprecated
    public static void pushMessage(String message)
    {
        push( () -> message );
    }

    public static void pushFormatted(String message, BeanSerializer bean)
    {
        // The bean's debug string is built only when the entry is read, so it shows the bean's
        // state at that time, not at push time.
        DiagnosticContext.push( () -> message + BeanXml.beanToDebugString( bean ) );
    }

    public static void pushPrefixed(String prefix, Supplier<String> entry)
    {
        push( () -> prefix + entry.get() );
    }

    public static void push(Supplier<String> entry) {
        assert entry != null;
        DiagnosticContext.contexts.get( Thread.currentThread() ).push( new Entry2( entry ) );
    }

    public static void pop() {
        DiagnosticContext.contexts.get( Thread.currentThread() ).pop();
    }

    public static List<Entry2> entriesOf(Thread thread)
    {
        HistoryStack stack = DiagnosticContext.contexts.peek( thread );
        return stack == null ? Collections.<Entry2> emptyList() : stack.snapshot();
    }

    public static List<Entry2> currentEntries(ManagedThread3 thread)
    {
        // applyToThread passes an optional thread; when none is present the result is an empty
        // list.
        return thread.applyToThread( t -> t.isPresent() ? DiagnosticContext.entriesOf( t.get() ) : Collections.<Entry2> emptyList() );
    }

    public static boolean hasEntries(Thread t)
    {
        return !DiagnosticContext.entriesOf( t ).isEmpty();
    }

    /**
     * A null message runs the supplier without pushing. Otherwise the finally block pops even when
     * the supplier throws, so the stack stays balanced.
     */
    public static <T> T getWithin(Supplier<String> message, Supplier<T> supplier) {
        if ( message == null ) {
            return supplier.get();
        }

        push( message );
        try {
            return supplier.get();
        }
        finally {
            pop();
        }
    }

    /**
     * Works like getWithin, but lets the supplier's checked exception E propagate.
     */
    public static <T, E extends Exception> T callWithin(Supplier<String> message, ThrowingSupplier2<T, E> supplier) throws E {
        if ( message == null ) {
            return supplier.get();
        }

        push( message );
        try {
            return supplier.get();
        }
        finally {
            pop();
        }
    }

    public static void setDefaultContext(String defaultContext) {
        DiagnosticContext.defaultContext = defaultContext;
    }

    public static String getDefaultContext() {
        return DiagnosticContext.defaultContext;
    }

    private static String defaultContext;

    static {
        if ( getDefaultContext() != null ) {
            DiagnosticContext.setDefaultContext( "" );
        }
    }
}
