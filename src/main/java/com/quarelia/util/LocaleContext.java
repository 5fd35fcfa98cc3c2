/*
 * Static front end that sends every locale call to one shared ContextBinder of LocaleSelection
 * values, covering create-or-get, bind, supplier bind, scoped calls, enter/exit and current
 * lookup. systemCurrent is the exception: it reads FormatSettings.system() and never touches the
 * binder.
 */
package com.quarelia.util;

import com.google.common.base.Supplier;

/**
 * Holds the current {@link LocaleSelection} in a {@link ContextBinder}.
 */
public class LocaleContext
{

    /**
     * Single static binder, so each method here acts on the same stored selection state.
     */
    private static final ContextBinder<LocaleSelection> store = new ContextBinder<>();

    public static LocaleSelection getOrCreate(final Supplier<LocaleSelection> supl)
    {
        return store.call(supl);
    }

    public static Releasable lookup(LocaleSelection selection){
        return store.bind(selection);
    }

    public static Releasable getFromSupplier(final Supplier<LocaleSelection> supl)
    {
        return store.bindSupplier(supl);
    }

    public static <T> T get(Supplier<T> supplier)
    {
        return store.callScoped(supplier);
    }

    public static void reset()
    {
        store.enter();
    }

    public static void clear()
    {
        store.exit();
    }

    public static LocaleSelection current()
    {
        return store.current();
    }

    /** The regional settings of this machine: its locale and time zone. */
    public static FormatSettings systemCurrent()
    {
        return FormatSettings.system();
    }

}
