/*
 * Tests whether font families can render given text and, when the default font cannot, picks the
 * first family in a fixed fallback list that can. The result is either a new Font in that family
 * or the text wrapped between string-table markers that name the family. A probe that throws is
 * printed to stderr each time, but only the first one is passed to ErrorReporter2 and
 * printFontInfo. applyFallbackFont probes the ProxyConfig system and detected values with the
 * default font name and asks the user through ConfirmDialogs. ensureFontFallback refreshes
 * ProxyConfig before doing the same.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Font;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

public class FontFallbackHelper {

    /**
     * Entry order is the search order of findFallbackFont. It is filled at the end of the static
     * block because it is built from the string table.
     */
    static final String[] fallbackFamilies;

    /**
     * Set after the first logged error, so later errors are only printed; volatile so other
     * threads see the change.
     */
    private static volatile boolean reported = false;

    static String getDefaultFontName() {
        return Messages.getString(strings[3]);
    }

    /**
     * A null probe counts as displayable. Font.canDisplayUpTo returns -1 only when every character
     * of the probe can be shown.
     */
    static boolean canDisplay(String family, String probe, boolean quiet) {
        if (family == null) return false;
        try {
            Font f = new Font(family, Font.PLAIN,
                    (int) FontManager.getBaseFontSize());
            return probe == null || f.canDisplayUpTo(probe) < 0;
        } catch (Throwable t) {
            // ThreadDeath is rethrown so a stopped thread stays stopped; any other failure is
            // logged and counts as "cannot display".
            if (t instanceof ThreadDeath) throw (ThreadDeath) t;
            logFontError(family, t);
            return false;
        }
    }

    /**
     * Returns up to ten characters of the private-use range that the family can draw, or null for
     * a null family, a font with no glyphs, or no match.
     */
    static String sampleGlyphs(String family) {
        String noGlyphMarker = FontManager.getFontNameOverride();
        if (family == null) return null;
        try {
            Font f = new Font(family, Font.PLAIN,
                    (int) FontManager.getBaseFontSize());
            if (f.getNumGlyphs() < 1) return null;
            // Scan U+F020 to U+F0FE for mapped glyphs (up to 10)
            StringBuilder probe = new StringBuilder();
            for (int cp = 0xF020; cp < 0xF0FF; cp++) {
                char c = (char) cp;
                if (f.canDisplay(c)) {
                    probe.append(c);
                    if (probe.length() >= 10) break;
                }
                if (noGlyphMarker == null) break;
            }
            return probe.length() > 0 ? probe.toString() : null;
        } catch (Throwable t) {
            if (t instanceof ThreadDeath) throw (ThreadDeath) t;
            logFontError(family, t);
            return null;
        }
    }

    private static void logFontError(String family, Throwable t) {
        System.err.println(strings[25] + family + strings[21] + t + "");
        if (!reported) {
            // An InternalError only gets a stack trace; every other error goes to ErrorReporter2
            // along with the string-table entry.
            if (!(t instanceof InternalError)) {
                ErrorReporter2.report((Object) strings[14], t);
            } else {
                t.printStackTrace();
            }
            printFontInfo();
            reported = true;
        }
    }

    /**
     * The first family in list order that shows all of the text wins. For example, if the families
     * at strings[0] and strings[10] fail and strings[17] succeeds, strings[17] is returned.
     * Returns null when none of them can.
     */
    static String findFallbackFont(String text) {
        for (int i = 0; i < fallbackFamilies.length; i++) {
            if (canDisplay(fallbackFamilies[i], text, false)) {
                return fallbackFamilies[i];
            }
        }
        return null;
    }

    /**
     * If the font cannot display all characters in the text,
     * returns a new Font with a fallback family. Otherwise
     * returns the original font.
     */
    public static Font fontWithFallback(String text, Font font) {
        // When the font already covers all of the text, the same Font object is returned and no
        // fallback is searched.
        if (font.canDisplayUpTo(text) < 0) return font;
        String fallback = findFallbackFont(text);
        if (fallback == null) return font;
        // Only the family changes; style and size are copied from the given font.
        return new Font(fallback, font.getStyle(), font.getSize());
    }

    /**
     * If the default font cannot display all characters in the
     * text, returns the text combined with the name of a fallback
     * family that can display it. Otherwise returns the original text.
     */
    public static String wrapWithFallbackFont(String text) {
        // Coverage is checked against FontManager's default font, not against any font the caller
        // uses.
        if (FontManager.getDefaultFont().canDisplayUpTo(text) < 0)
            return text;
        String fallback = findFallbackFont(text);
        if (fallback == null) return text;
        // The result is strings[20], the family, strings[19], the text and strings[12], in that
        // order.
        return strings[20] + fallback
                + strings[19] + text + strings[12];
    }

    /**
     * Does not prompt when the system value can already render the default font name, or when the
     * detected value cannot render it either.
     */
    public static void applyFallbackFont(Component parentComponent) {
        String fontName = getDefaultFontName();
        if (canDisplay(ProxyConfig.getSystemValue(), fontName, true)) return;
        String bundledFont = ProxyConfig.getDetectedValue();
        if (!canDisplay(bundledFont, fontName, true)) return;

        String title = Messages.getText(strings[8]);
        String message = Messages.format(strings[24], new Object[] {
                bundledFont,
        });
        MessageAction action = Settings3.defaultAction;
        String firstOption = Messages.getText(strings[1]);
        String secondOption = Messages.getText(strings[4]);

        String fontTag = getFontTag();

        // The last argument combines strings[15] with getFontTag, so it changes with the detected
        // value.
        boolean useFallback = ConfirmDialogs.confirm(
                parentComponent, title, message, action, firstOption, secondOption,
                strings[15] + fontTag);
        if (useFallback) {
            // ProxyConfig.save(null) runs only when the user confirms.
            ProxyConfig.save(null);
        }
    }

    /**
     * Encloses the current detected value between strings[18] and strings[6].
     */
    public static String getFontTag() {
        return strings[18] + ProxyConfig.getDetectedValue()
                + strings[6];
    }

    /**
     * When ProxyConfig is not available it is only refreshed, with no prompt. Otherwise the
     * detected value is refreshed first, and the prompt appears only if there is a parent
     * component.
     */
    public static void ensureFontFallback(Component parentComponent) {
        if (!ProxyConfig.isAvailable()) {
            ProxyConfig.refresh();
            return;
        }
        ProxyConfig.refreshDetected();
        if (parentComponent != null) {
            applyFallbackFont(parentComponent);
        }
    }

    public static void printFontInfo() {
        // Output depends on the trace flag; without it nothing is printed.
        if (FeatureFlags2.isTrace()) {
            System.err.println(Messages.getMessage(strings[23]));
        }
    }

    // ---- string table ----
    private static final String[] strings;
    static {
        // Sized for every index this class uses, 0 through 26.
        String[] r = new String[27];
        int ri = 0;
        String k = "";
        int l = k.length();
        int len = 16;
        int pos = -1;
        if (k.length() != 0) while (true) {
            pos++;
            char[] j = k.substring(pos, pos + len).toCharArray();
            int t = 0;
            do {
                j[t] = (char) (j[t] ^ (85 ^ ((t % 7 == 0) ? 5 : (t % 7 == 1) ? 9 : (t % 7 == 2) ? 112 : (t % 7 == 3) ? 32 : (t % 7 == 4) ? 78 : (t % 7 == 5) ? 42 : 33)));
                t++;
            } while (t < j.length);
            r[ri++] = new String(j).intern();
            if ((pos += len) < l) len = k.charAt(pos); else break;
        }
        // The second block keeps counting from ri, so its entries follow those of the first block
        // in r.
        k = ""; l = k.length(); len = 18; pos = -1;
        if (k.length() != 0) while (true) {
            pos++;
            char[] j = k.substring(pos, pos + len).toCharArray();
            int t = 0;
            do {
                j[t] = (char) (j[t] ^ (29 ^ ((t % 7 == 0) ? 5 : (t % 7 == 1) ? 9 : (t % 7 == 2) ? 112 : (t % 7 == 3) ? 32 : (t % 7 == 4) ? 78 : (t % 7 == 5) ? 42 : 33)));
                t++;
            } while (t < j.length);
            r[ri++] = new String(j).intern();
            if ((pos += len) < l) len = k.charAt(pos); else break;
        }
        strings = r;
        // Twelve families, read after strings is assigned so that each entry is already set.
        fallbackFamilies = new String[] {
            strings[0], strings[10], strings[17], strings[13],
            strings[22], strings[5], strings[7], strings[2],
            strings[9], strings[11], strings[26], strings[16]
        };
    }
}
