/*
 * Builds a set of TokenList keys from two string lists. Trail entries are each paired with a
 * prefix string, and token entries stand alone. A static initialiser builds the prefix once at
 * class load, and every call shares it.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyFactory2
{
    private static final String prefix;

    // decodes the prefix string
    static
    {
        // Each character is XORed with 104 combined with a key that cycles through seven constants
        // by position. The first pass changes only a one-character string, and later passes set
        // decodeNext, so every character is changed exactly once before the loop ends.
        char[] chars = "".toCharArray();
        int pos = 0;
        boolean decodeNext = chars.length != 0 && chars.length <= 1;
        while (true)
        {
            if (decodeNext)
            {
                int key;
                switch (pos % 7)
                {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 96;
                        break;
                    case 4:
                        key = 57;
                        break;
                    case 5:
                        key = 103;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ (104 ^ key));
                pos++;
            }
            if (chars.length <= pos)
            {
                break;
            }
            decodeNext = true;
        }
        // The result is interned, so equal strings share one instance.
        prefix = new String(chars).intern();
    }

    public static Set<TokenList> createKeys(List<String> trail, List<String> token)
    {
        // When extendBarClock returns true, each loop below stops after its first element, so at
        // most one key comes from each list.
        boolean abort = Page.extendBarClock();
        // A HashSet, so keys that are equal under TokenList's equality are kept once.
        Set<TokenList> lists = new HashSet<>();
        {
            for (String s : trail)
            {
                lists.add(new TokenList(prefix, s));
                if (abort)
                {
                    break;
                }
            }
        }

        {
            for (String s : token)
            {
                lists.add(new TokenList(s));
                if (abort)
                {
                    break;
                }
            }
        }

        return lists;
    }
}
