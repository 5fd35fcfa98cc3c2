package com.quarelia;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import com.quarelia.util.ErrorReporter2;

public class ComponentFlags {

    public static final String
        EMPTY = "";

    private static final String[] STRINGS = new String[14];

    static {
        final int[] mask = {5, 72, 27, 31, 77, 87, 8};
        final int index = decodeInto(STRINGS, 0, "", 35, 9, mask);
        decodeInto(STRINGS, index, "", 36, 29, mask);
    }

    public static void setFlag(JComponent component, Boolean flag) {
        putFlag(component, STRINGS[7], flag);
    }

    public static void setEnabledFlag(JComponent component, Boolean enabled) {
        putFlag(component, enabledKey, enabled);
    }

    public static Boolean isEnabledFlag(Component component) {
        return getFlag(component, enabledKey);
    }

    public static void setVisibleFlag(JComponent component, Boolean visible) {
        putFlag(component, STRINGS[9], visible);
    }

    /**
     * Stores a weakly referenced condition under the primary key of the {@link Component}.
     */
    public static void setPrimarySource(JComponent component, Condition3 source) {
        putWeakSource(component, primaryKey, source);
    }

    /**
     * Gets the primary alternative flag that can be set with {@link ComponentFlags#setPrimarySource(JComponent,
     * Condition3)}.
     */
    public static Boolean isPrimaryAlt(Component component) {
        return getFlag(component, primaryKey);
    }

    /**
     * Stores a weakly referenced condition under the secondary key of the {@link Component}.
     */
    public static void setSecondarySource(JComponent component, Condition3 source) {
        putWeakSource(component, STRINGS[10], source);
    }

    public static void setEnabledSource(JComponent component, Condition3 source) {
        putWeakSource(component, STRINGS[12], source);
    }

    public static void setDefaultSource(JComponent component, Condition3 source) {
        putWeakSource(component, defaultKey, source);
    }

    /**
     * Returns the nearest component, starting with the given one and walking up its parents,
     * whose ancestor flag evaluates to true.
     */
    public static Component findAncestorWithFlag(Component component) {
        final String clientName = UiEventHelper.getClientName();
        while (component != null) {
            final Boolean flag2 = getFlag(component, ancestorKey);
            if (flag2 != null && flag2) {
                return component;
            }
            component = component.getParent();
            if (clientName != null) {
                break;
            }
        }
        return null;
    }

    public static Boolean getDefaultFlag(Component component) {
        return getFlagOrDefault(component, defaultKey, false);
    }

    /**
     * Whether the flag set with {@link #setFlag(JComponent, Boolean)} is on for the component.
     */
    public static boolean isFlagged(Component component) {
        return getFlagOrDefault(component, STRINGS[7], false);
    }

    public static String getClientString(Component component) {
        if (component instanceof JComponent) {
            return (String) ((JComponent) component).getClientProperty(STRINGS[8]);
        } else {
            return null;
        }
    }

    public static void setLabelText(JComponent component, String label) {
        if (label != null && label.trim().length() == 0) {
            label = null;
        }
        component.putClientProperty(labelKey, label);
    }

    private static void putFlag(JComponent component, String key, Boolean flag) {
        component.putClientProperty(key, flag);
    }

    private static void putWeakSource(JComponent component, String key, Condition3 source) {
        WeakReference<Condition3> weakRef = new WeakReference<Condition3>(source);
        component.putClientProperty(key, weakRef);
    }

    private static Boolean getFlag(Component component, String key) {
        if (component instanceof JComponent) {
            Object value = ((JComponent) component).getClientProperty(key);

            if (value == null) {
                return null;

            } else if (value instanceof Boolean) {
                return (Boolean) value;

            } else if (value instanceof WeakReference) {
                value = ((WeakReference) value).get();
                if (value == null) {
                    return null;

                } else if (value instanceof Condition3) {
                    return ((Condition3) value).evaluate();
                }
            }

            ErrorReporter2.report((Object) (STRINGS[4]
                                  + value + STRINGS[5] + key));
        }

        return null;
    }

    private static boolean getFlagOrDefault(Component component, String key,
                                            boolean isDefault) {
        Boolean flag = getFlag(component, key);
        return flag == null ? isDefault : flag;
    }

    /**
     * Puts a key/value entry into a string map stored as a client property of the given parent
     * component.
     */
    public static void putMapEntry(JComponent parent, String key, String value) {
        // Retrieve the map from the parent component and create one if it
        // doesn't exist yet:
        String clientPropertyMapKey = STRINGS[3];
        @SuppressWarnings("unchecked")
        Map<String, String> map =
            (Map<String, String>) parent.getClientProperty(clientPropertyMapKey);
        if (map == null) {
            map = new HashMap<String, String>();
            clientPropertyMapKey = STRINGS[13];
            parent.putClientProperty(clientPropertyMapKey, map);
        }

        // Store the key/value mapping on the map:
        map.put(key, value);
    }

    /**
     * Unpacks encoded chunks into the string table starting at the given index; each chunk is
     * followed by the length of the next one. Returns the index after the last stored string.
     */
    private static int decodeInto(String[] strings, int index, String data, int length, int key, int[] mask) {
        if (data.isEmpty()) return index;
        int pos = 0;
        while (true) {
            final char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            strings[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static final String
        ancestorKey          = STRINGS[0],
        enabledKey           = STRINGS[1],
        labelKey             = STRINGS[2],
        defaultKey           = STRINGS[6],
        primaryKey           = STRINGS[11];
}
