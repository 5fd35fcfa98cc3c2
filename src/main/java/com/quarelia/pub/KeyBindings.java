/*
 * Builds the program's keyboard shortcuts once, in the shared INSTANCE. Each shortcut field is
 * made at construction, in textual order, from a key code and the base modifier masks: modifiers
 * holds the platform's menu-shortcut mask plus Ctrl where the two differ, and withModifier adds
 * Shift or Alt to each mask. Every stroke made passes through register, which records it in
 * registeredStrokes and reports any stroke made twice; alias fields reuse an existing stroke or
 * array and so register nothing. The static block must fill lookupStrings before it creates
 * INSTANCE, since register reads them.
 */
package com.quarelia.pub;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ErrorReporter2;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.HashSet;

import javax.swing.KeyStroke;

public class KeyBindings {

    /**
     * The first mask is the platform's menu-shortcut mask, or Ctrl when there is no graphics
     * environment.
     */
    public int getPrimaryModifier() {
        return modifiers[0];
    }

    /**
     * Returns the internal array itself, not a copy; writing into it changes getPrimaryModifier
     * and every later withModifier result.
     */
    public int[] getModifierMasks() {
        return modifiers;
    }

    /**
     * Copies the masks and ORs mod into each one, keeping their order; e.g. masks {4, 2} with mod
     * 1 (Shift) give {5, 3}, one Shift variant per base mask.
     */
    public int[] withModifier(int mod) {
        int masks[] = modifiers.clone();
        try {
            for (int k = 0; k < masks.length; k++)
                masks[k] |= mod;
            return masks;
        } catch (HeadlessException e) {
            throw unwrap(e);
        }
    }

    public int[] withShift() {
        return withModifier(1);
    }

    public int[] withAlt() {
        return withModifier(8);
    }

    /**
     * 9 is the Shift mask 1 plus the Alt mask 8, so each base mask gains both.
     */
    public int[] withShiftAlt() {
        return withModifier(9);
    }

    /**
     * Each new instance builds and registers its own full set of strokes in its own
     * registeredStrokes.
     */
    protected KeyBindings() {
    }

    /**
     * A single stroke with no modifiers, for keys such as F1 or the arrows.
     */
    private KeyStroke stroke(int code) {
        return register(code, 0);
    }

    /**
     * One registered stroke per mask, in the order of mods, so index 0 holds the variant built on
     * mods[0].
     */
    private KeyStroke[] strokes(int code, int mods[]) {
        KeyStroke result[] = new KeyStroke[mods.length];
        try {
            for (int k = 0; k < mods.length; k++)
                result[k] = register(code, mods[k]);
            return result;
        } catch (HeadlessException e) {
            throw unwrap(e);
        }
    }

    /**
     * Records the stroke in registeredStrokes; a stroke already there is reported together with
     * the whole set but is still returned, so a duplicate binding does not stop construction.
     */
    private KeyStroke register(int code, int mod) {
        KeyStroke key = KeyStroke.getKeyStroke(code, mod);
        try {
            if (!registeredStrokes.add(key))
                ErrorReporter2.report((new StringBuilder()).append(lookupStrings[0]).append(key).append(lookupStrings[1]).append(registeredStrokes).toString());
            return key;
        } catch (HeadlessException e) {
            throw unwrap(e);
        }
    }

    /**
     * Uses the toolkit's menu-shortcut mask first: when it is Ctrl (2) the array is {2}, otherwise
     * Ctrl is added as a second mask, e.g. {4, 2} where the shortcut mask is Meta (4). Without a
     * graphics environment only Ctrl is used.
     */
    private static int[] defaultModifiers() {
        try {
            int primary = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
            if (primary == 2)
                return (new int[]{
                        primary
                });
            else
                return (new int[]{
                        primary, 2
                });
        } catch (HeadlessException _ex) {
            return (new int[]{
                    2
            });
        }
    }

    /**
     * Static holder, reset to null by the static block before any instance is made.
     */
    public static void setStrings(String strings[]) {
        KeyBindings.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    private static HeadlessException unwrap(HeadlessException headlessexception) {
        return headlessexception;
    }

    public static final KeyBindings INSTANCE;

    /** The style of a dialog's extra button (a secondary action), and that of its close button (the primary one). */
    public static final java.awt.Color extraStyle = com.quarelia.DialogConstants.ACTION_SECONDARY;
    public static final java.awt.Color closeStyle = com.quarelia.DialogConstants.ACTION_PRIMARY;
    /**
     * Must stay declared above every stroke field: instance fields initialize in textual order,
     * and the strokes read these masks.
     */
    private final int modifiers[] = defaultModifiers();
    /**
     * Also declared above the stroke fields, since register adds to it; equal strokes from
     * different fields collide here.
     */
    private final HashSet registeredStrokes = new HashSet();
    public final KeyStroke ctrlNKeys[] = strokes(78, getModifierMasks());
    public final KeyStroke ctrlOKeys[] = strokes(79, getModifierMasks());
    public final KeyStroke ctrlSKeys[] = strokes(83, getModifierMasks());
    public final KeyStroke ctrlShiftSKeys[] = strokes(83, withShift());
    public final KeyStroke ctrlEKeys[] = strokes(69, getModifierMasks());
    /**
     * Holds the T strokes on the base masks, followed by the N strokes with Shift added.
     */
    public final KeyStroke ctrlTShiftNKeys[] = ArrayUtils2.concat(strokes(84, getModifierMasks()), strokes(78, withShift()));
    public final KeyStroke ctrlShiftTKeys[] = strokes(84, withShift());
    public final KeyStroke shiftBKeys[] = strokes(66, withShift());
    public final KeyStroke shiftKKeys[] = strokes(75, withShift());
    public final KeyStroke shiftJKeys[] = strokes(74, withShift());
    public final KeyStroke ctrlPKeys[] = strokes(80, getModifierMasks());
    public final KeyStroke ctrlShiftPKeys[] = strokes(80, withShift());
    public final KeyStroke f1Key = stroke(112);
    public final KeyStroke f3Key = stroke(114);
    /**
     * withAlt adds Alt to each base mask, e.g. {2} gives Ctrl+Alt+F1, mask 10.
     */
    public final KeyStroke ctrlF1Keys[] = strokes(112, withAlt());
    /**
     * Built through register directly, so it holds Alt alone, without any base mask.
     */
    public final KeyStroke altF1Key = register(112, 8);
    /** The help menu's keys: the app's primary action and the problem report. */
    public final KeyStroke primaryKey[] = ctrlF1Keys;
    public final KeyStroke helpKey = altF1Key;
    /**
     * W and F4 (115) on the base masks, the W strokes first.
     */
    public final KeyStroke closeTabKeys[] = ArrayUtils2.concat(strokes(87, getModifierMasks()), strokes(115, getModifierMasks()));
    public final KeyStroke ctrlZKeys[] = strokes(90, getModifierMasks());
    /**
     * Y on the base masks, then Z with Shift added; Z on the base masks alone belongs to
     * ctrlZKeys.
     */
    public final KeyStroke redoKeys[] = ArrayUtils2.concat(strokes(89, getModifierMasks()), strokes(90, withShift()));
    public final KeyStroke ctrlCKeys[] = strokes(67, getModifierMasks());
    public final KeyStroke ctrlXKeys[] = strokes(88, getModifierMasks());
    public final KeyStroke ctrlVKeys[] = strokes(86, getModifierMasks());
    public final KeyStroke ctrlDKeys[] = strokes(68, getModifierMasks());
    /** The keys of the settings menu's dump item (FileMenuContributor). */
    public final KeyStroke dumpKeys[] = ctrlDKeys;
    public final KeyStroke f5Key = register(116, 0);
    public final KeyStroke ctrlF5Keys[] = strokes(116, getModifierMasks());
    public final KeyStroke ctrlF6Keys[] = strokes(117, getModifierMasks());
    public final KeyStroke rightKey = stroke(39);
    public final KeyStroke leftKey = stroke(37);
    public final KeyStroke ctrlHomeKeys[] = strokes(36, getModifierMasks());
    public final KeyStroke ctrlMKeys[] = strokes(77, getModifierMasks());
    public final KeyStroke ctrlKKeys[] = strokes(75, getModifierMasks());
    public final KeyStroke ctrlRKeys[] = strokes(82, getModifierMasks());
    /**
     * Alt-only arrow strokes, built the same way as altF1Key.
     */
    public final KeyStroke altLeftKey = register(37, 8);
    public final KeyStroke altRightKey = register(39, 8);
    public final KeyStroke ctrlQKeys[] = strokes(81, getModifierMasks());
    public final KeyStroke ctrlFKeys[] = strokes(70, getModifierMasks());
    public final KeyStroke ctrlHKeys[] = strokes(72, getModifierMasks());
    public final KeyStroke shiftDKeys[] = strokes(68, withShift());
    public final KeyStroke shiftEKeys[] = strokes(69, withShift());
    public final KeyStroke ctrlEqualsKeys[] = strokes(61, getModifierMasks());
    public final KeyStroke shiftEqualsKeys[] = strokes(61, withShift());
    public final KeyStroke altEqualsKeys[] = strokes(61, withAlt());
    public final KeyStroke shiftRKeys[] = strokes(82, withShift());
    public final KeyStroke altRKeys[] = strokes(82, withAlt());
    /** The keys that apply the selection to the checked rows (DataContextMenu's item, ActionButtonPanel's button). */
    public final KeyStroke strokes[] = altRKeys;
    public final KeyStroke ctrlDeleteKeys[] = strokes(127, getModifierMasks());
    public final KeyStroke f9Key = stroke(120);
    public final KeyStroke f12Key = stroke(123);
    public final KeyStroke f11Key = stroke(122);
    /**
     * Same stroke object as f11Key, so nothing is registered twice.
     */
    public final KeyStroke f11KeyAlias = f11Key;
    public final KeyStroke shiftOKeys[] = strokes(79, withShift());
    public final KeyStroke shiftFKeys[] = strokes(70, withShift());
    public final KeyStroke shiftXKeys[] = strokes(88, withShift());
    public final KeyStroke escapeKey = stroke(27);
    /** The escape key under the name that the views install it by (SelectionMouseHandler): {@link #escapeKey}. */
    public final KeyStroke ESCAPE = escapeKey;
    public final KeyStroke enterKey = stroke(10);
    /**
     * These aliases share the array of the field they name: writing into one changes the other,
     * and no new stroke is registered.
     */
    public final KeyStroke openKeys[] = ctrlOKeys;
    public final KeyStroke saveKeys[] = ctrlSKeys;
    public final KeyStroke closeKeys[] = closeTabKeys;
    public final KeyStroke closeAllKeys[] = strokes(87, withShift());
    public final KeyStroke printKeys[] = ctrlPKeys;
    public final KeyStroke exportKeys[] = ctrlEKeys;
    public final KeyStroke deleteKeys[] = ctrlDeleteKeys;
    public final KeyStroke reloadKeys[] = ctrlRKeys;
    public final KeyStroke refreshKeys[] = ctrlF5Keys;
    public final KeyStroke refreshKey = f5Key;
    public final KeyStroke infoKeys[] = strokes(73, getModifierMasks());
    public final KeyStroke downKey = stroke(40);
    public final KeyStroke upKey = stroke(38);
    public final KeyStroke ctrlEnterKeys[] = strokes(10, getModifierMasks());
    public final KeyStroke altEnterKey = register(10, 8);
    public final KeyStroke ctrlTabKeys[] = strokes(9, getModifierMasks());
    public final KeyStroke ctrlTabKeysAlias[] = ctrlTabKeys;
    public final KeyStroke shiftTabKeys[] = strokes(9, withShift());
    public final KeyStroke ctrlSemicolonKeys[] = strokes(59, getModifierMasks());
    public final KeyStroke deleteKey = stroke(127);
    public final KeyStroke backspaceKey = stroke(8);
    /**
     * Shift+Alt on every base mask, e.g. {2} gives mask 11.
     */
    public final KeyStroke shiftAltUKeys[] = strokes(85, withShiftAlt());
    public final KeyStroke shiftAltMKeys[] = strokes(77, withShiftAlt());
    /** The keys of a pending session's default action (the merge that SessionStartTask offers): Ctrl+Shift+M. */
    public final KeyStroke defaultStroke[] = strokes(77, withShift());
    public final KeyStroke shiftAltOKeys[] = strokes(79, withShiftAlt());
    public final KeyStroke shiftAlt520Keys[] = strokes(520, withShiftAlt());
    public final KeyStroke shiftAltRKeys[] = strokes(82, withShiftAlt());
    public final KeyStroke ctrlLKeys[] = strokes(76, getModifierMasks());
    public final KeyStroke shiftLKeys[] = strokes(76, withShift());
    public final KeyStroke spaceKey = stroke(32);
    public final KeyStroke f2Key = stroke(113);
    public final KeyStroke ctrlAKeys[] = strokes(65, getModifierMasks());
    public final KeyStroke altBKeys[] = strokes(66, withAlt());
    public final KeyStroke ctrlBKeys[] = strokes(66, getModifierMasks());
    public final KeyStroke ctrlIKeys[] = strokes(73, getModifierMasks());
    public final KeyStroke ctrlUKeys[] = strokes(85, getModifierMasks());
    public final KeyStroke ctrlGKeys[] = strokes(71, getModifierMasks());
    public final KeyStroke shiftAltEKeys[] = strokes(69, withShiftAlt());
    public final KeyStroke shiftAltF12Keys[] = strokes(123, withShiftAlt());
    /** The keys of the debug action (CorePlugin): the dump keys. */
    public final KeyStroke debug[] = dumpKeys;
    /** The shortcuts of an item menu's edit and remove entries (ItemContextMenu). */
    public final KeyStroke editShortcut = f2Key;
    public final KeyStroke removeShortcut = deleteKey;
    /**
     * Stays null after class load unless setStrings is called.
     */
    private static String strings[];
    /**
     * Two texts that frame the stroke in the duplicate report made by register.
     */
    private static final String lookupStrings[];

    // Decodes the packed lookup strings, then creates the shared instance.
    static {
        String decoded[] = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0015';
        setStrings(null);
        int offset = -1;
        // Each segment of the packed text is XORed per character with 86 ^ mask, the mask cycling
        // over seven values by position mod 7; the character after a segment gives the next
        // segment's length, and the loop ends once the offset passes the end.
        if (packedLength > 0) while (true) {
            offset++;
            char chars[] = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (86 ^ mask));
                pos++;
            } while (pos < chars.length);
            // Texts are stored in packed order: the first becomes the text before the stroke in
            // the duplicate report, and the second the text between the stroke and the set.
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        lookupStrings = decoded;
        // Made last because register reads lookupStrings, so creating the instance earlier would
        // fail on the first duplicate stroke.
        INSTANCE = new KeyBindings();
    }

    /** The key of a menu entry, as its menu item shows it. */
    public static final class MenuKey {
        /**
         * The stroke the menu item shows; windowEntry takes the first Shift+Alt+M variant, the one
         * built on the primary mask.
         */
        public final KeyStroke keyStroke;

        MenuKey(KeyStroke keyStroke) {
            this.keyStroke = keyStroke;
        }
    }

    /** The program's key bindings under the name that the views read their default keys by: {@link #INSTANCE}. */
    public static final KeyBindings DEFAULTS = INSTANCE;

    /** The key of the memory monitor's menu entry (WindowMenuEntry): the key of the about dialog's memory monitor button. */
    public static final MenuKey windowEntry = new MenuKey(INSTANCE.shiftAltMKeys[0]);
}
