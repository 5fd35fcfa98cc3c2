/*
 * Keeps one item per output name, alongside weakly held owners registered under those names. An
 * owner must be registered before an item is put under its name; put then stores the item and, if
 * the owner is still reachable, tells it to update its view configurations. put and register
 * synchronize on the registry, while get reads the concurrent item map without locking. Error
 * messages come from four string constants decoded when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.util.StrictConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class EntityRegistry<T extends TaskMarker>
{
    /**
     * get reads this map without holding the registry's lock.
     */
    private final Map<String, T> items = new StrictConcurrentHashMap<String, T>();
    /**
     * This is a plain HashMap, touched only inside the synchronized put and register methods. Weak
     * references let an owner be collected while its name stays registered.
     */
    private final Map<String, WeakReference<OutputOwner>> refs = new HashMap<>();
    protected abstract Class<T> getItemClass();

    public synchronized final void put(T o, String outputName)
    {
        try
        {
            // The class is checked at run time because T is erased; a null item fails here with
            // NullPointerException.
            if(! getItemClass().isAssignableFrom(o.getClass())) throw new IllegalArgumentException(STRINGS[0] + o.getClass().getName() + STRINGS[2] + getItemClass().getName());

            WeakReference<OutputOwner> ref = refs.get(outputName);
            // Putting an item under a name that nobody registered throws IllegalStateException and
            // stores nothing.
            if (ref == null) throw new IllegalStateException(STRINGS[1]);

            // The item is stored before the owner is notified, so the owner can see it during its
            // update; a collected owner is simply not notified.
            items.put(outputName, o);
            OutputOwner s = ref.get();
            if (s != null) s.updateViewConfigurations();
        }
        catch (IllegalArgumentException ex)
        {
            ex = unwrap(ex);
            throw ex;
        }
    }
    public final T get(String name)
    {
        return items.get(name);
    }
    public synchronized final void register(OutputOwner owner)
    {
        WeakReference<OutputOwner> ref = refs.get(owner.getOutputName());
        // Each name can be registered once; a second register throws even if the first owner has
        // since been collected.
        if (ref != null) throw new IllegalStateException(STRINGS[3]);

        ref = new WeakReference<OutputOwner>(owner);
        refs.put(owner.getOutputName(), ref);
    }
    /**
     * Returns the given exception unchanged.
     *
     * @param ex IllegalArgumentException
     * @return the same IllegalArgumentException
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException ex)
    {
        return ex;
    }
    private static String[] sharedArgs;

    public static void setSharedArgs(String[] sharedArgs) {
        EntityRegistry.sharedArgs = sharedArgs;
    }

    public static String[] getSharedArgs() {
        return sharedArgs;
    }

    private final static String[] STRINGS;

    static
    {
        // Decodes the class's messages, stored in two packed parts.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Two packed sources are decoded in turn. The first starts with a 50-char part and key 40,
        // the second with a 13-char part and key 67, and together they fill four entries.
        int partLength = 50;
        int offset = -1;
        setSharedArgs(null);
        int key = 40;
        boolean lastPart = false;
        if (packedLength > 0) while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            // When more parts remain in the current source, the next part's length is read from
            // the char after this part.
            if (offset < packedLength)
            {
                partLength = packed.charAt(offset);
                continue;
            }
            // After the second source has been decoded, lastPart is true and the loop ends.
            if (lastPart) break;
            packed = "";
            packedLength = packed.length();
            partLength = 13;
            offset = -1;
            key = 67;
            lastPart = true;
        }
        STRINGS = decoded;
    }

}
