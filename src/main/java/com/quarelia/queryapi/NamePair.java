/*
 * Immutable pair of non-null NodeWrapper values with value equality. Its describe method joins the
 * two descriptions with two text parts prepared at class load. The static initializer clears the
 * shared handlers array, then splits a packed literal into length-prefixed segments, transforms
 * each and stores them in scrambledParts. The handlers array is one mutable static reference
 * shared by every instance, read through both getHandlers and getDefaults.
 */
package com.quarelia.queryapi;

import java.util.Objects;

import com.quarelia.bean.Bean;

public class NamePair
{
    private final NodeWrapper first;
    private final NodeWrapper second;
    /**
     * Static and replaceable from anywhere through setHandlers, so every instance sees the same
     * single reference.
     */
    private static Bean[] handlers;
    private static final String[] scrambledParts;

    static
    {
        // decodes the scrambled parts in place
        String[] parts = new String[2];
        int index = 0;
        String input = "";
        int length = input.length();
        // step holds the length of the segment to read next. The first segment's length is this
        // initial value; each later length is read from the character that follows the previous
        // segment.
        char step = '\n';
        // Starts at -1 because the loop increments it before each substring, so the first segment
        // begins at index 0 and later segments skip their length character.
        int start = -1;
        setHandlers(null);
        // If the literal is empty, no segment is read and both slots of parts stay null.
        if (length == 0) scrambledParts = parts; else decode: while (true)
        {
            start++;
            char[] chars = input.substring(start, start + step).toCharArray();
            int charLength = chars.length;
            int charIndex = 0;
            int key = 20;
            boolean decrypting = charLength <= 1;
            while (true)
            {
                if (decrypting)
                {
                    int xorKey = key;
                    int position = charIndex;
                    while (true)
                    {
                        char ch = chars[position];
                        int keyValue;
                        // Each character is XORed with key ^ a table entry chosen by charIndex %
                        // 7. key is nonzero, so each inner pass handles one character.
                        switch (charIndex % 7)
                        {
                            case 0:
                            {
                                keyValue = 43;
                                break;
                            }

                            case 1:
                            {
                                keyValue = 52;
                                break;
                            }

                            case 2:
                            {
                                keyValue = 108;
                                break;
                            }

                            case 3:
                            {
                                keyValue = 41;
                                break;
                            }

                            case 4:
                            {
                                keyValue = 77;
                                break;
                            }

                            case 5:
                            {
                                keyValue = 108;
                                break;
                            }

                            default:
                            {
                                keyValue = 48;
                                break;
                            }
                        }
                        chars[position] = (char) (ch ^ (xorKey ^ keyValue));
                        charIndex++;
                        if (key != 0)
                        {
                            break;
                        }
                        xorKey = key;
                        position = key;
                    }
                    decrypting = false;
                    continue;
                }
                // A fully transformed segment is interned into the next slot of parts. If input
                // continues, the next length character is read and the outer loop restarts;
                // otherwise the array is published. parts has two slots, so a third segment would
                // throw ArrayIndexOutOfBoundsException.
                if (charLength <= charIndex)
                {
                    parts[index++] = new String(chars).intern();
                    if ((start += step) < length)
                    {
                        step = input.charAt(start);
                        break;
                    }
                    scrambledParts = parts;
                    break decode;
                }
                decrypting = true;
            }
        }
    }

    /**
     * Both wrappers are required non-null, so the null branches in hashCode and equals do not
     * apply to instances built here.
     */
    NamePair(final NodeWrapper first, final NodeWrapper second)
    {
        this.first = Objects.<NodeWrapper>requireNonNull(first);
        this.second = Objects.<NodeWrapper>requireNonNull(second);
    }

    public NodeWrapper getFirst()
    {
        return this.first;
    }

    public NodeWrapper getSecond()
    {
        return this.second;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A 31-based combination of the two hashes, consistent with equals; swapping first and
        // second generally changes the result.
        result = 31 * result + ((this.first == null) ? 0 : this.first.hashCode());
        result = 31 * result + ((this.second == null) ? 0 : this.second.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass is never equal to a plain NamePair.
        if (this.getClass() != obj.getClass())
            return false;
        final NamePair other = (NamePair)obj;
        if (this.first == null)
        {
            if (other.first != null)
                return false;
        }
        else if (!this.first.equals(other.first))
            return false;
        if (this.second == null)
        {
            if (other.second != null)
                return false;
        }
        else if (!this.second.equals(other.second))
            return false;
        return true;
    }

    public String describe()
    {
        final String firstDescription = this.first.describe();
        final String secondDescription = this.second.describe();
        // Part 1 comes before the first description and part 0 sits between the two, so the parts
        // are used in reverse array order.
        return NamePair.scrambledParts[1] + firstDescription + NamePair.scrambledParts[0] + secondDescription;
    }

    /**
     * Stores the given reference directly, so later changes to the passed array are seen by every
     * reader of handlers.
     */
    public static void setHandlers(final Bean[] handlers)
    {
        NamePair.handlers = handlers;
    }

    public static Bean[] getHandlers()
    {
        return NamePair.handlers;
    }

    /** The same flags as {@link #getHandlers()}, under the name that the tree walks (QueryTreeUtils) read them by. */
    public static Bean[] getDefaults()
    {
        return NamePair.handlers;
    }
}
