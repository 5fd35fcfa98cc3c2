/*
 * An ArrayList that also carries a title fixed at construction. It adds a title comparison, a
 * first-element accessor that tolerates an empty list, and a toString that puts the title and a
 * separator in front of the list's usual text. The separator is computed once, when the class
 * loads.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class TitledList<E> extends ArrayList<E> {
    /**
     * Set only by the constructors and never reassigned, though it may be null if a caller passes
     * null.
     */
    private String title;

    public TitledList(String title) {
        this.title = title;
    }

    public TitledList(String title, List<E> collection) {
        this.title = title;
        // The elements are appended in the collection's iteration order after the title is set; a
        // null collection makes addAll throw NullPointerException.
        addAll(collection);
    }

    public boolean titleEquals(String x){
        // A null title makes this throw NullPointerException, while a null argument just returns
        // false.
        return title.equals(x);
    }

    public String getTitle(){ return title; }

    public E first(){
        // Returns null for an empty list instead of letting get(0) throw; a null stored at index 0
        // also returns null, so callers cannot tell the two cases apart.
        if(this.size() == 0)
            return null;
        return get(0);
    }

    @Override
    public String toString() {
        return title + TitledList.separator + super.toString();
    }
    private static final String separator;

    // Decodes the separator when the class is loaded
    static {
        separator = decode("".toCharArray());
    }

    private static String decode(char[] chars) {
        int index = 0;
        // The guard skips the loop for an empty array. Each character is XORed with a key picked
        // by its position modulo 7, and the resulting string is interned.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (9 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
