/*
 * Typed value descriptor for java.sql.Date. getType reports that class, and toString joins the
 * simple name of DataTypes with a text computed once in the static initializer.
 */
package com.quarelia.queryapi;

import java.sql.Date;

class DateType implements TypedValue2
{
    private static final String scrambledText;

    /**
     * Each character is XORed with key ^ a table entry chosen by index % 7. The decrypting flag
     * alternates between transforming the next character and checking whether index has reached
     * the length; reaching it interns the result and ends the loop. A literal with no characters
     * skips the loop entirely.
     */
    static
    {
        // decodes the scrambled text in place
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 42;
        boolean decrypting = length <= 1;
        if (length == 0) scrambledText = new String(chars).intern(); else while (true)
        {
            if (decrypting)
            {
                int charKey = key;
                int charIndex = index;
                while (true)
                {
                    char c = chars[charIndex];
                    int value;
                    switch (index % 7)
                    {
                    case 0:
                        value = 40;
                        break;
                    case 1:
                        value = 49;
                        break;
                    case 2:
                        value = 69;
                        break;
                    case 3:
                        value = 113;
                        break;
                    case 4:
                        value = 63;
                        break;
                    case 5:
                        value = 50;
                        break;
                    default:
                        value = 88;
                        break;
                    }
                    chars[charIndex] = (char) (c ^ (charKey ^ value));
                    index++;
                    // key is a nonzero constant here, so each inner pass transforms exactly one
                    // character before control returns to the outer loop.
                    if (key != 0)
                    {
                        break;
                    }
                    charKey = key;
                    charIndex = key;
                }
                decrypting = false;
                continue;
            }
            if (length <= index)
            {
                scrambledText = new String(chars).intern();
                break;
            }
            decrypting = true;
        }
    }

    @Override
    public Class getType()
    {
        return Date.class;
    }

    @Override
    public String toString()
    {
        // Built anew on every call; DataTypes contributes only its simple class name.
        return DataTypes.class.getSimpleName() + scrambledText;
    }
}
