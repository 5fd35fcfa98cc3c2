/*
 * Parses, compares and formats version numbers made of a major and minor number plus an optional
 * qualifier, label, tag and build number. Three regular expressions compiled once in the static
 * initializer from the decoded strings table do the matching: the full pattern yields the number
 * groups, and the two suffix patterns pull out the tag. The parse methods hand each match to
 * fromMatcher, which builds an immutable instance or returns null. current() reads the running
 * build's version text or falls back to a build-less version. buildString turns that into an
 * identifier, using the class-load time when there is no build number.
 */
package com.quarelia.util;

import com.quarelia.DisplayEnvironment;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.ResourceFileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version {

    /**
     * Decoded constants looked up by index; indices 0 to 7 are read by the patterns, the qualifier
     * and label checks, and the fallback version.
     */
    private static final String[] strings;

    private static final Pattern fullPattern;

    private static Pattern suffixPattern;

    private static Pattern altSuffixPattern;

    /**
     * Captured once at class load, so every build-less identifier is the same within one run and
     * differs between runs.
     */
    private static final long startTime;

    /**
     * Shared static state, only read and written through the accessors at the end of the class.
     */
    private static Bean[] handlers;

    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length is fixed here; after each chunk, the char that follows it gives
        // the next chunk's length.
        int chunkLength = 'C';
        setHandlers(null);
        // Strings are stored as length-prefixed chunks, decoded in two passes with different keys
        int pos = -1;
        while (!data.isEmpty()) {
            pos++;
            // The loop skips the length char before each chunk by incrementing pos first, then
            // decodes that many chars with key 113.
            decoded[count++] = decode(data.substring(pos, pos + chunkLength), 113);
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
            } else {
                break;
            }
        }
        data = "";
        dataLength = data.length();
        chunkLength = 3;
        pos = -1;
        // Second pass: the same layout, but it starts with a chunk length of 3 and decodes with
        // key 28, appending after the first pass's entries.
        if (data.length() != 0) while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunkLength), 28);
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
        fullPattern = Pattern.compile(strings[0]);
        suffixPattern = Pattern.compile(strings[3]);
        altSuffixPattern = Pattern.compile(strings[4]);
        startTime = System.currentTimeMillis();
    }

    /**
     * XORs each char with the key combined with a mask that cycles with the char's position modulo
     * 7, then interns the result so equal strings share one instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    public final String source;
    public final String text;
    public final int major;
    public final int minor;
    public final String qualifier;
    public final String tag;
    public final String label;
    public final int build;

    private Version(String source, String text, int major, int minor, String qualifier, String label, int build, String tag) {
        this.source = source;
        this.text = text;
        this.major = major;
        this.minor = minor;
        this.qualifier = qualifier;
        this.tag = tag;
        this.label = label;
        this.build = build;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Version)) {
            return false;
        }
        // Equality compares only format(), so tag, build and source text play no part: two
        // versions that differ only in build are equal.
        return equalsVersion((Version) o);
    }

    public boolean equalsVersion(Version v) {
        return v != null && v.format().equals(format());
    }

    @Deprecated
    public boolean isPrerelease() {
        if (qualifier == null) {
            return false;
        } else if (qualifier.startsWith(strings[7])) {
            return true;
        } else if (qualifier.startsWith(strings[2])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A snapshot has no build number (negative build) and a label exactly equal to one stored
     * string.
     */
    public boolean isSnapshot() {
        if (build >= 0) {
            return false;
        }
        if (label == null) {
            return false;
        }
        if (!label.equals(strings[5])) {
            return false;
        }
        return true;
    }

    /**
     * The parameters are compared against major, minor and build in that order. An equal build, or
     * a missing build on either side, counts as newer, so this really means "not older". Example:
     * this = 2.3 build 5 against (2, 3, 7) reaches build > monthly, 5 > 7, and gives false.
     */
    public boolean isNewerThan(int daily, int weekly, int monthly) {
        if (major != daily) {
            return major > daily;
        }
        if (minor != weekly) {
            return minor > weekly;
        }
        if (build == monthly) {
            return true;
        }
        if (build < 0) {
            return true;
        }
        if (monthly < 0) {
            return true;
        }
        return build > monthly;
    }

    public boolean isNewerThanVersion(Version other) {
        return isNewerThan(other.major, other.minor, other.build);
    }

    /**
     * Compares major and then minor only, ignoring build; an equal minor passes.
     */
    public boolean isAtLeast(int daily, int weekly) {
        if (major != daily) {
            return major > daily;
        }
        if (minor == weekly) {
            return true;
        }
        return minor > weekly;
    }

    public boolean isAtLeast(int daily, int weekly, int monthly) {
        return isNewerThan(daily, weekly, monthly);
    }

    /**
     * Returns true for equal versions as well. After major and minor tie, a snapshot on this side
     * makes it not older, and a snapshot on the other side makes it older. Otherwise a missing
     * build on either side counts as older.
     */
    public boolean isOlderThan(Version other) {
        if (major != other.major) {
            return major < other.major;
        }
        if (minor != other.minor) {
            return minor < other.minor;
        }
        if (build == other.build) {
            return true;
        }
        if (isSnapshot()) {
            return false;
        }
        if (other.isSnapshot()) {
            return true;
        }
        if (build < 0) {
            return true;
        }
        if (other.build < 0) {
            return true;
        }
        return build <= other.build;
    }

    /** Whether this version is at least the given one; no version given is always met. */
    public boolean accepts(Version required) {
        return required == null || required.isOlderThan(this);
    }

    /**
     * The two numbers are joined with an empty separator, so 2021 and 4 give "20214".
     */
    public String majorMinor() {
        return major + "" + minor;
    }

    /**
     * Cuts the qualifier at the separator string: with no match the whole qualifier is kept, and a
     * match at index 0 gives null.
     */
    public String qualifierBase() {
        if (qualifier == null) {
            return null;
        }
        int at = qualifier.indexOf("");
        if (at < 0) {
            return qualifier;
        } else if (at == 0) {
            return null;
        } else {
            return qualifier.substring(0, at);
        }
    }

    @Override
    public String toString() {
        return format();
    }

    /**
     * Tag, build and source text are left out; the label is appended after a space.
     */
    public String format() {
        return (major + "" + minor) + ((qualifier == null) ? "" : ("" + qualifier)) + ((label == null) ? "" : (" " + label));
    }

    /**
     * Only major 2000 to 3000, minor 0 to 50, qualifier and tag of at most 200 chars, and build 0
     * to 999999 pass. A version without a build number (build -1) is therefore never valid.
     */
    public boolean isValid() {
        if (major >= 0 && major <= 10) {
            return false;
        } else if (major < 2000) {
            return false;
        } else if (major > 3000) {
            return false;
        } else if (minor < 0) {
            return false;
        } else if (minor > 50) {
            return false;
        } else if (qualifier != null && qualifier.length() > 200) {
            return false;
        } else if (tag != null && tag.length() > 200) {
            return false;
        } else if (build == -1) {
            return false;
        } else if (build < 0) {
            return false;
        } else if (build >= 1000000) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the first match anywhere in the text, whereas parse requires the whole text to match.
     */
    public static Version parseFirst(final String text) {
        if (text == null) {
            return null;
        }
        final Matcher matcher = fullPattern.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        return fromMatcher(matcher, text);
    }

    /**
     * Scans each '.' from index 1 that has a digit before it and a digit after it. It extends the
     * start back over the preceding digits and tries the full pattern on a window of up to 200
     * chars past the dot, returning the first valid result. Example: "app 2021.4 x" finds the dot
     * at 8 and walks back to 4, so the window is "2021.4 x". When getNames() is null, only the
     * first dot is tried, and the start moves back at most one char.
     */
    public static Version parseEmbedded(final String text) {
        final String[] names = ValueUtils.getNames();
        if (text == null) {
            return null;
        }
        final int length = text.length();
        final int limit = length - 1;
        int dot = text.indexOf('.', 1);
        while (dot >= 0 && dot < limit) {
            int start = dot - 1;
            final int end = dot + 1;
            if (isDigit(text.charAt(start)) && (isDigit(text.charAt(end)) || names == null)) {
                while (start > 0 && isDigit(text.charAt(start - 1))) {
                    --start;
                    if (names == null) {
                        break;
                    }
                }
                final String sub = text.substring(start, Math.min(length, dot + 200));
                final Matcher matcher = fullPattern.matcher(sub);
                if (matcher.find()) {
                    // The whole input, not the window, is passed as source.
                    final Version ver = fromMatcher(matcher, text);
                    if (ver != null && ver.isValid()) {
                        return ver;
                    }
                }
            }
            dot = text.indexOf('.', dot + 1);
            if (names == null) {
                break;
            }
        }
        return null;
    }

    private static boolean isDigit(final char c) {
        return c >= '0' && c <= '9';
    }

    public static Version parse(final String text) {
        if (text == null) {
            return null;
        }
        final Matcher matcher = fullPattern.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        return fromMatcher(matcher, text);
    }

    /**
     * Group 0 becomes the text, groups 1 and 2 the major and minor, group 3 the qualifier, group 4
     * the label and group 5 the build. A bad number yields null silently, while any other
     * exception is logged and recorded before yielding null.
     */
    private static Version fromMatcher(final Matcher matcher, final String text) {
        try {
            final String text2 = matcher.group(0);
            final int major = Integer.parseInt(matcher.group(1));
            final int minor = Integer.parseInt(matcher.group(2));
            String qualifier = matcher.group(3);
            if (qualifier != null && qualifier.startsWith("")) {
                return null;
            }
            if (qualifier != null) {
                qualifier = qualifier.trim();
                if (qualifier.startsWith("")) {
                    qualifier = qualifier.substring(1).trim();
                }
            }
            String tag = null;
            // The tag comes from group 1 of the first suffix pattern or group 2 of the alternate
            // one, and must match the whole matched text; a blank tag becomes null.
            final Matcher tagMatcher = suffixPattern.matcher(text2);
            if (tagMatcher.matches()) {
                tag = tagMatcher.group(1);
                if (tag.trim().length() == 0) {
                    tag = null;
                }
            } else {
                final Matcher altTagMatcher = altSuffixPattern.matcher(text2);
                if (altTagMatcher.matches()) {
                    tag = altTagMatcher.group(2);
                    if (tag.trim().length() == 0) {
                        tag = null;
                    }
                }
            }
            // -1 marks "no build number"; an unparsable build group also leaves -1 and does not
            // reject the version.
            int build = -1;
            try {
                final String buildText = matcher.group(5);
                if (buildText != null) {
                    build = Integer.parseInt(buildText);
                }
            } catch (NumberFormatException ex) {}
            String label = matcher.group(4);
            if (label != null) {
                label = label.trim();
            }
            return new Version(text, text2, major, minor, qualifier, label, build, tag);
        } catch (NumberFormatException e) {
            return null;
        } catch (Exception e2) {
            ErrorLogger.reportWithCaller(e2);
            ErrorReport.record(e2);
            return null;
        }
    }

    /**
     * Falls back to version 0.0 with no build when the build info has no text or that text does
     * not fully parse.
     */
    public static Version current() {
        final String suffix = BuildInfo.versionText();
        if (suffix != null) {
            final Version suffixVersion = parse(suffix);
            if (suffixVersion != null) {
                return suffixVersion;
            }
        }
        return new Version(strings[6], strings[1], 0, 0, null, null, -1, null);
    }

    /**
     * True for the fallback version and for any current version without a build number.
     */
    private static boolean isFlagSet() {
        return current().build < 0;
    }

    public static boolean isDevelopmentBuild() {
        return isFlagSet() && DisplayEnvironment.legacyMode && BuildInfo.isDevMode();
    }

    public static String currentString() {
        return buildString();
    }

    public static String displayString() {
        return buildString();
    }

    public static String fullString() {
        return buildString();
    }

    /**
     * Starts with major and minor, adds the sanitized tag if present, then the build number.
     * Without a build, the base-36 start time is added instead, and the build is not appended when
     * getNames() is non-null. Example: a start time of 1000 ms gives "rs" (27·36 + 28).
     */
    public static String buildString() {
        final String[] names = ValueUtils.getNames();
        final Version version = current();
        String result = version.major + "" + version.minor;
        if (version.tag != null) {
            result += "" + ResourceFileUtils.sanitizeName(version.tag);
        }
        if (version.build < 0) {
            result += "" + startTimeString();
            if (names != null) {
                return result;
            }
        }
        result += "" + version.build;
        return result;
    }

    public static String startTimeString() {
        return Long.toString(startTime, 36);
    }

    /** Whether handlers have been set (see {@link #setHandlers(Bean[])}). */
    public static boolean isInitialized() {
        return handlers != null;
    }

    /** Whether no handlers have been set. */
    public static boolean isUninitialized() {
        return handlers == null;
    }

    /**
     * Also called with null from the static initializer, so the class starts out uninitialized.
     */
    public static void setHandlers(Bean[] handlers) {
        Version.handlers = handlers;
    }

    public static Bean[] getHandlers() {
        return handlers;
    }
}
