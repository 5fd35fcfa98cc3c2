/*
 * A LifecycleHandler whose start first loads Startup.instance and only then runs the inherited
 * start, and whose describe returns a fixed label built once in the static initializer. It also
 * holds a static cachedText, which class initialization sets to an empty string while it is still
 * null.
 */
package com.quarelia;

public class TitledComponent
        extends LifecycleHandler
{
    private static String cachedText;

    @Override
    public void start() throws ModelException, Exception {
        // If load throws, super.start is never reached, so loading always completes before the
        // inherited startup runs.
        Startup.instance.load();
        super.start();
    }

    public static void setCachedText(String cachedText) {
        TitledComponent.cachedText = cachedText;
    }

    public static String getCachedText() {
        return cachedText;
    }

    static {
        if (getCachedText() == null) {
            setCachedText("");
        }

        // decode the label; a string of at most one character is decoded once before the length check
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean forceFirst = length <= 1;
        if (length > 0) while (forceFirst || index < length)
        {
            int mask;
            switch (index % 7)
            {
            case 0:
                mask = 90;
                break;
            case 1:
                mask = 56;
                break;
            case 2:
                mask = 104;
                break;
            case 3:
                mask = 22;
                break;
            case 4:
                mask = 113;
                break;
            case 5:
                mask = 52;
                break;
            default:
                mask = 35;
                break;
            }
            // Each character is XORed with 72 combined with a mask chosen by its index modulo 7.
            chars[index] = (char) (chars[index] ^ (72 ^ mask));
            index++;
            forceFirst = false;
        }

        label = new String(chars).intern();
    }

    private static final String label;

    @Override
    public String describe()
    {
        return label;
    }
}
