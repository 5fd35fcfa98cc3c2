/*
 * Keeps ItemViews in a HashMap keyed by random UUID strings. register wraps a TableSelection2 in a
 * MessageSession and returns its new key; get and list read the map. release refreshes a view and
 * then drops it, while close only calls getSelectedIndex on it and leaves it registered. The
 * single shared INSTANCE is built in the static block, which also sets the enabled flag to true.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registry of views keyed by generated handles.
 */
public class HandleRegistry {
    private final Map<String, ItemView> handles = new HashMap<>();
    private static boolean enabled;
    public static final HandleRegistry INSTANCE;

    private static final String messagePrefix;

    /**
     * Unknown handles fail with an IllegalArgumentException naming the handle. refresh runs before
     * removal, so the view is still in the map while it updates.
     */
    public void release(String uid) {
        ItemView view = this.get(uid);
        if (view == null)
            throw new IllegalArgumentException(messagePrefix + uid);
        view.refresh();
        this.handles.remove(uid);
    }


    public ItemView get(String uid) {
        return this.handles.get(uid);
    }

    /** The views held, one per handle (the open chat sessions). */
    public List<ItemView> list() {
        // Returns a copy, so later register or release calls don't change a list already handed
        // out.
        return new ArrayList<>(this.handles.values());
    }

    public String register(TableSelection2 source) {
        // A random UUID makes a clash practically impossible, so put does not replace an existing
        // view.
        String result = UUID.randomUUID().toString();
        this.handles.put(result, new MessageSession(source));
        return result;
    }

    public void close(String uid) {
        ItemView view = this.handles.get(uid);
        // Unlike release, an unknown handle here is ignored silently.
        if (view == null)
            return;
        view.getSelectedIndex();
    }

    public static void setEnabled(final boolean state) {
        enabled = state;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isNotEnabled() {
        return !isEnabled();
    }

    // Decodes a string literal stored in encoded form.
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (27 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Runs before INSTANCE exists, so isEnabled reports true once the class is initialized,
        // unless setEnabled(false) is called later.
        if (isNotEnabled()) {
            setEnabled(true);
        }
        messagePrefix = decode("");
        INSTANCE = new HandleRegistry();
    }


}
