package com.quarelia.pub;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class KeyStrokeUtil {
    private static final String[] STRINGS;
    public static boolean hasModifiers(final InputEvent e) {
        final String[] stringCache = FeatureOptions.getStringCache();
        if (e == null) {
            return false;
        }
        final int modifiers = e.getModifiers();
        for (final int modifierFlag : KeyBindings.INSTANCE.getModifierMasks()) {
            if ((modifiers & modifierFlag) == modifierFlag) {
                return true;
            }
            if (stringCache == null) {
                break;
            }
        }
        return false;
    }
    
    public static String getModifierKeyName() {
        final int primaryModifier = KeyBindings.INSTANCE.getPrimaryModifier();
        if ((primaryModifier & 0x4) != 0x0) {
            return Toolkit.getProperty(KeyStrokeUtil.STRINGS[8], KeyStrokeUtil.STRINGS[4]);
        }
        if ((primaryModifier & 0x2) != 0x0) {
            return Toolkit.getProperty(KeyStrokeUtil.STRINGS[2], KeyStrokeUtil.STRINGS[3]);
        }
        if ((primaryModifier & 0x8) != 0x0) {
            return Toolkit.getProperty(KeyStrokeUtil.STRINGS[0], KeyStrokeUtil.STRINGS[9]);
        }
        if ((primaryModifier & 0x1) != 0x0) {
            return Toolkit.getProperty(KeyStrokeUtil.STRINGS[1], KeyStrokeUtil.STRINGS[6]);
        }
        if ((primaryModifier & 0x20) != 0x0) {
            return Toolkit.getProperty(KeyStrokeUtil.STRINGS[7], KeyStrokeUtil.STRINGS[10]);
        }
        return KeyStrokeUtil.STRINGS[5] + primaryModifier;
    }
    
    /** The text of the shortcut's key, as the tooltips that name it show: the primary modifier's name. */
    public static String getShortcutText() {
        return getModifierKeyName();
    }
    
    public static void bindKeys(final KeyStroke[] keys, final JComponent component, final Object actionKey, final Action action, final int conditionFlag) {
        if (keys == null || keys.length == 0 || keys[0] == null) {
            return;
        }
        if (keys != null && keys.length > 0) {
            component.getActionMap().put(actionKey, action);
            for (final KeyStroke key : keys) {
                component.getInputMap(conditionFlag).put(key, actionKey);
            }
        }
    }
    
    public static void bindKeys(final KeyStroke[] keys, final JComponent component, final Object actionKey, final Action action) {
        bindKeys(keys, component, actionKey, action, 2);
    }
    
    public static String toText(final KeyStroke... keys) {
        final String[] stringCache = FeatureOptions.getStringCache();
        if (keys == null || keys.length == 0 || keys[0] == null) {
            return null;
        }
        String text = "";
        final int modifiers = keys[0].getModifiers();
        if (modifiers > 0) {
            text = text + KeyEvent.getKeyModifiersText(modifiers) + "";
        }
        final int keyCode = keys[0].getKeyCode();
        if (keyCode != 0) {
            text += KeyEvent.getKeyText(keyCode);
            if (stringCache != null) {
                return text;
            }
        }
        text += keys[0].getKeyChar();
        return text;
    }
    
    // Decodes the string table from two length-prefixed encoded blocks.
    static {
        final String[] strings = new String[11];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u0007';
        int pos = -1;
        int key = 117;
        boolean lastPart = false;
        if (!encoded.isEmpty()) while (true) {
            pos++;
            final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int n = 0;
            do {
                final int mask;
                switch (n % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += partLength) < length) {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            length = "".length();
            partLength = '\u0003';
            pos = -1;
            key = 104;
            lastPart = true;
        }
        STRINGS = strings;
    }
}
