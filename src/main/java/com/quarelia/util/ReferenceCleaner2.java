package com.quarelia.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public class ReferenceCleaner2
extends ReferenceQueue
{
    private static ReferenceCleaner2 instance;
    private final Set<Refreshable> refs = new ObjectHashSet<Refreshable>();
    
    public static ReferenceCleaner2 getInstance() {
        if (instance == null) {
            instance = new ReferenceCleaner2();
        }
        return instance;
    }

    private ReferenceCleaner2() {
        super();
        final ViewComponent thread = new ViewComponent(this, strings[1]);
        thread.start();
    }

    final void runCleanup() {
        for (;;) {
            try {
                removeAndClear(super.remove(),true);
            } catch (Exception e) {
                ErrorLogger.reportDetailed(e);
                e.printStackTrace();
                ErrorReporter2.printTrace(e);
            }
        }
    }

    /**
     * Registers object for cleanup, if instance of {@link Refreshable}.
     *
     * @param obj may be instance of {@link Refreshable}
     */
    public void register(Reference obj) {
        if (obj instanceof Refreshable) {
            final Refreshable resource = (Refreshable)obj;
            refs.add(resource);
        } else {
            ErrorReporter2.warn(strings[0]);
        }
    }

    /**
     * Removes object from cleanup without clearing it, if instance of
     * {@link Refreshable}.
     *
     * @param obj may be instance of {@link Refreshable}
     */
    public void unregister(Reference obj) {
        removeAndClear(obj,false);
    }

    /**
     * Removes object.
     * If instance of {@link Refreshable} then optionally clears resource.
     *
     * @param obj may be instance of {@link Refreshable}
     * @param clear if {@code true} object will be cleared
     */
    private void removeAndClear(Reference obj, boolean clear) {
        if (obj instanceof Refreshable) {
            final Refreshable resource = (Refreshable) obj;
            refs.remove(resource);
            if (clear)
            {
                resource.refresh();
            }
        } else {
            ErrorReporter2.warn(strings[2]);
        }
    }

    private static final String[] strings;
    // Decodes the class's string table.
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String encoded = "";
        final int encodedLength = encoded.length();
        char chunkLength = '/';
        int offset = -1;
        while (!encoded.isEmpty()) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: mask = 30; break;
                    case 1: mask = 108; break;
                    case 2: mask = 22; break;
                    case 3: mask = 9; break;
                    case 4: mask = 62; break;
                    case 5: mask = 119; break;
                    default: mask = 14; break;
                }
                chars[index] = (char) (chars[index] ^ (120 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
        instance = null;
    }
}
