/*
 * Records a component's bounds, its name from a ComponentNamer, and when it was recorded. When no
 * name is found, a static debug flag decides whether a class-based description is kept. The flag
 * is shared by all instances and is read at construction time.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Rectangle;

public abstract class ComponentInfo
{
    long creationTime;
    public long getCreationTime()
    {
        return creationTime;
    }

    public final Rectangle bounds;
    public final Component component;
    public final String name;
    public final String description;

    public ComponentInfo(MouseEventBuffer event, Component component)
    {
        // Stamps the info with the current time and builds a ComponentNamer from the same event
        // buffer.
        this(event, component, System.currentTimeMillis(), new ComponentNamer(event));
    }

    protected ComponentInfo(MouseEventBuffer event, Component component, long creationTime, ComponentNamer componentNamer)
    {
        boolean production = isProduction();

        this.creationTime = creationTime;
        this.component = component;

        // The bounds start at the origin with the component's size; ComponentUtil.translate then
        // moves them.
        bounds = new Rectangle(component.getSize());
        ComponentUtil.translate(bounds, component);
        name = componentNamer.getNameOf(new ComponentKey(component));
        // A description is built only when no name was found and debug mode is off; in every other
        // case it is null.
        description = (name == null && production) ? messages[0] + component.getClass().toString()
                                                   : null;
    }

    @Override
    public String toString()
    {
        return messages[1] + name + "";
    }

    public static void setDebugMode(boolean debugMode)
    {
        ComponentInfo.debugMode = debugMode;
    }

    public static boolean isDebugMode()
    {
        return debugMode;
    }

    public static boolean isProduction()
    {
        return !isDebugMode();
    }

    /**
     * Static and shared, so setDebugMode affects only infos built afterwards. It starts false, so
     * isProduction starts true.
     */
    private static boolean debugMode = false;

    private static final String[] messages = decodeAll("");

    // Splits a packed constant into its length-prefixed parts and restores each.
    private static String[] decodeAll(String packed)
    {
        // The first part is 33 characters long; each later part is preceded by one character whose
        // code gives its length. Empty input returns the array with both entries null.
        String[] result = new String[2];
        if (packed.isEmpty()) return result;
        int count = 0;
        int length = 33;
        int start = -1;
        while (true)
        {
            start++;
            result[count++] = decode(packed.substring(start, start + length));
            start += length;
            if (start >= packed.length())
                return result;
            length = packed.charAt(start);
        }
    }

    // Restores an encoded string constant.
    private static String decode(String encoded)
    {
        // Each character is XORed with a fixed constant combined with the key entry at its
        // position modulo 7, and the result is interned.
        int[] key = {21, 20, 43, 17, 111, 49, 23};
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i] ^ (106 ^ key[i % 7]));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
