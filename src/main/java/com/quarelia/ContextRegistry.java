package com.quarelia;

/**
 * The keys under which the sessions' context values are held, as {@link ItemRegistry4} holds the item keys.
 */
public class ContextRegistry
{
    /** The registry itself, as the menus that are bound to it take it. */
    public static final ContextRegistry instance = new ContextRegistry();

    /** The key under which the values that hold for every context are kept. */
    public final ContextKey defaultContext = new RegistryContextKey(ContextRegistry.class.getName());

    /** A named context key of the registry. */
    private static final class RegistryContextKey extends ItemKey implements ContextKey
    {
        RegistryContextKey(String name)
        {
            super(name);
        }
    }
}
