/*
 * Chooses one shared FeatureProbe when the class initializes. A class-name table is built first.
 * create() then tries to load a first class as a prerequisite and a second class as the
 * implementation, which it instantiates reflectively. If the prerequisite cannot load, or the
 * implementation is missing or fails, the base class is used, and its three queries all return
 * false.
 */
package com.quarelia;

/**
 * Feature probe that says no by default; an implementation class, when it can be
 * loaded, replaces the shared instance.
 */
public class FeatureProbe {

    public static final FeatureProbe INSTANCE;

    private static final String[] classNames;

    static {
        String[] decoded = new String[2];
        decodeNames("", '\u001e', decoded);
        classNames = decoded;
        // Must follow the classNames assignment, because create() reads classNames and would see
        // null if the two lines were swapped.
        INSTANCE = create();
    }

    // Decodes packed entries; each entry after the first is preceded by its length
    private static void decodeNames(String packed, int firstLength, String[] out) {
        int count = 0;
        int length = firstLength;
        int offset = 0;
        // Entries are read in order. With firstLength 30, the first entry is chars 0 to 29, the
        // char at offset 30 gives the next length L, and that entry spans offsets 31 to 30+L. out
        // needs one slot per entry.
        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with 108 combined with the value mask() gives for its
                // position, which repeats every seven positions.
                chars[index] = (char) (chars[index] ^ (108 ^ mask(index)));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 35;
            case 1:
                return 93;
            case 2:
                return 90;
            case 3:
                return 8;
            case 4:
                return 51;
            case 5:
                return 42;
            default:
                return 46;
        }
    }

    public boolean isActive() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isSupported(boolean recentRelease) {
        return false;
    }

    private static FeatureProbe create() {
        try {
            // Any Throwable while loading the first class, errors included, yields the all-false
            // base without trying the implementation.
            Class.forName(classNames[0]);
        } catch (Throwable ex) {
            com.quarelia.util.ErrorReporter3.reportSevere(ex);
            return new FeatureProbe();
        }

        try {
            Class impl = Class.forName(classNames[1]);
            // The loaded class must be a FeatureProbe subclass with an accessible no-argument
            // constructor, otherwise the generic handler below deals with the failure.
            return (FeatureProbe) impl.newInstance();
        } catch (ClassNotFoundException ex) {
            // Implementation not available - fall through.
        } catch (NoClassDefFoundError err) {
            // Implementation not available - fall through.
        } catch (Throwable ex) {
            com.quarelia.util.ErrorReporter3.reportSevere(ex);
            // ThreadDeath is reported and rethrown so that stopping a thread still ends it; other
            // failures are reported again through ErrorReporter2 before falling back to the base
            // class.
            if (ex instanceof ThreadDeath) {
                throw (ThreadDeath) ex;
            }
            com.quarelia.util.ErrorReporter2.report(ex);
        }
        return new FeatureProbe();
    }

}
