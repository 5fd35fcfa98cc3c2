/*
 * Base class for a named item that can be switched between running and stopped and carries a
 * separate dirty flag. Subclasses supply the readiness check, the model and three applyTo
 * overloads that write into an ObjectStore. The two flags are atomics, so isActive, isDirty,
 * markDirty and clearDirty need no lock, while start and stop synchronize on the instance. A
 * successful start always leaves the item clean.
 */
package com.quarelia.standardviews;

import com.quarelia.CustomViewContext;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractStatefulItem {
    /**
     * Running state; it changes only through compare-and-set in start and stop, so a repeated
     * start or stop does nothing.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Dirty state, independent of running except that a successful start resets it to false.
     */
    private final AtomicBoolean dirty = new AtomicBoolean(false);
    public final String name;

    protected AbstractStatefulItem(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return running.get();
    }

    public abstract boolean isReady();

    public abstract CustomViewContext getModel();

    public abstract void applyTo(ObjectStore os, boolean all);

    public abstract void applyTo(ObjectStore os, String oldname, String newname);

    public abstract void applyTo(ObjectStore os);

    /**
     * Only the false-to-true transition clears the dirty flag. Calling start on an item that is
     * already running keeps any pending dirty mark.
     */
    public synchronized void start() {
        if (!running.compareAndSet(false, true))
            return;
        dirty.set(false);
    }

    /**
     * Only flips running back to false. The dirty flag is left as it is, so a mark made while
     * running survives until the next start clears it.
     */
    public synchronized void stop() {
        if (!running.compareAndSet(true, false))
            return;
    }

    /**
     * @return true if transitioned dirty: false->true
     */
    public boolean markDirty() {
        return dirty.compareAndSet(false, true);
    }

    /**
     * @return true if transitioned not dirty: true->false
     */
    public boolean clearDirty() {
        return dirty.compareAndSet(true, false);
    }

    public boolean isDirty() {
        return dirty.get();
    }

    public final String getName() {
        return name;
    }

    /**
     * Result is the static prefix followed by the item name. A null name appears as the text
     * "null".
     */
    @Override
    public String toString() {
        String name = this.name;
        return prefix + name;
    }

    private static final String prefix;

    // Decodes the string constant.
    static {
        // Runs before the scratch field's declaration in source order. That field has no
        // initializer, so the array set here is kept; adding an initializer to the declaration
        // would overwrite it.
        if (getScratch() == null) {
            setScratch(new int[5]);
        }
        char[] data = "".toCharArray();
        int j = 0;
        if (data.length > 0) do {
            data[j] = (char) (data[j] ^ (61 ^ (j % 7 == 0 ? 14 : (j % 7 == 1 ? 89 : (j % 7 == 2 ? 123
                    : (j % 7 == 3 ? 102 : (j % 7 == 4 ? 109 : (j % 7 == 5 ? 89 : 64))))))));
            j++;
        } while (j < data.length);
        prefix = new String(data).intern();
    }

    /**
     * Shared by every instance and subclass through the static accessors below.
     */
    private static int[] scratch;

    public static void setScratch(int[] scratch) {
        AbstractStatefulItem.scratch = scratch;
    }

    public static int[] getScratch() {
        return scratch;
    }
}
