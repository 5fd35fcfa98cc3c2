/*
 * Abstract node for a tree of threads: subclasses answer the state tests and supply names, and
 * this class builds a label and a state colour from those answers. getLabel puts a prefix before
 * the display name. That prefix is set once in the static initializer and shared by every node.
 * getStateColor turns the state tests into a colour. A static Bean array, set and read through the
 * static accessors, is shared by all nodes of all subclasses.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.awt.Color;

public abstract class AbstractThreadNode {
    public abstract boolean hasContent();
    public abstract boolean isBlocked();
    public abstract boolean isDeadlocked();
    public abstract boolean isRunnable();
    public abstract boolean isWaiting();

    public abstract String getDisplayName();
    public abstract String getShortName();

    /**
     * Final so every subclass labels the same way: the shared static prefix followed by whatever
     * getDisplayName returns.
     */
    public final String getLabel() {
        String displayName = getDisplayName();
        return prefix + displayName;
    }

    /**
     * Tests run in a fixed order, blocked, then runnable, then waiting, so a node that is both
     * blocked and waiting comes out red. The last colour covers a node for which none of the three
     * hold. isDeadlocked is not consulted.
     */
    public Color getStateColor() {
        if (isBlocked())
            return new Color(0xff0000);
        else if (isRunnable())
            return new Color(0x888888);
        else if (isWaiting())
            return new Color(0x4444aa);
        else
            return new Color(0x884444);
    }


    private static final String prefix;
    /**
     * One array for the whole class hierarchy, not one per node. It stays null until
     * setCachedBeans is called.
     */
    private static Bean[] cachedBeans;

    public static void setCachedBeans(Bean[] beans) {
        cachedBeans = beans;
    }

    public static Bean[] getCachedBeans() {
        return cachedBeans;
    }

    // Decodes the label prefix.
    static {
        if (AbstractThreadNode.getCachedBeans() != null) setCachedBeans(new Bean[3]);
        char[] chars = "".toCharArray();
        int len = chars.length;
        int i = 0;
        int offset = 6;
        boolean decodeNext = len <= 1;
        if (chars.length == 0) prefix = new String(chars).intern(); else while (true) {
            if (decodeNext) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (offset ^ mask));
                ++i;
                decodeNext = false;
                continue;
            }
            if (len <= i) {
                prefix = new String(chars).intern();
                break;
            }
            decodeNext = true;
        }
    }

}
