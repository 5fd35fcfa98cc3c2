/*
 * Subclass of WrappedException whose every instance passes the same message string to its parent;
 * that string is built once, when the class is initialised, by the static block below.
 */
package com.quarelia;

import com.quarelia.util.WrappedException;

public class ConfiguredBase extends WrappedException
{
    private static final String baseName;
    static
    {
        // Decodes the base name
        String fred = "";
        char[] cows = fred.toCharArray();
        final int horse = cows.length;
        int i = 0;
        // The guard lets an empty source skip the do-while; otherwise each character is XORed with
        // a key picked by its position modulo 7, so the seven-key pattern repeats along the
        // string.
        if (horse > 0) do
        {
            switch(i % 7)
            {
                case 0:
                cows[i] ^= 66 ^ 36;
                break;
                case 1:
                cows[i] ^= 66 ^ 104;
                break;
                case 2:
                cows[i] ^= 66 ^ 92;
                break;
                case 3:
                cows[i] ^= 66 ^ 48;
                break;
                case 4:
                cows[i] ^= 66 ^ 67;
                break;
                case 5:
                cows[i] ^= 66 ^ 120;
                break;
                default:
                cows[i] ^= 66 ^ 52;
                break;
            }
            i++;
        }
        while (i < horse);
        // Interning yields one canonical instance, which is stored once and then reused by every
        // constructor call.
        fred = new String(cows).intern();
        baseName = fred;
    }
    public ConfiguredBase()
    {
        super(baseName);
    }
}
