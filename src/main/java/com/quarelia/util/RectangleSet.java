/*
 * Keeps a hash set of rectangles. setBounds adds one. expand builds a new set from the non-empty
 * intersections of the stored rectangles with a given one. toString reports the count followed by
 * a suffix. intersects returns true only for a rectangle equal to one already stored.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;

class RectangleSet implements RectangleHandler {
    @Override
    public void setBounds(Rectangle r) {
        // The caller's Rectangle object is stored itself; because this is a HashSet, adding an
        // equal rectangle twice keeps only one.
        rectangles.add(r);
    }

    @Override
    public RectangleHandler expand(Rectangle r) {
        RectangleSet result = new RectangleSet();
        Bean[] beans = BeanRegistry.getBeans();
        for (Iterator i = rectangles.iterator(); i.hasNext();) {
            Rectangle s = ((Rectangle) (i.next())).intersection(r);
            // A stored rectangle that does not overlap r gives an empty intersection and is
            // skipped.
            if (s.isEmpty()) continue;
            result.rectangles.add(s);
            // When BeanRegistry.getBeans() returns non-null, the loop stops after the first
            // non-empty intersection, and HashSet iteration order decides which one that is.
            if (beans != null) break;
        }
        return result;
    }

    @Override
    public boolean intersects(Rectangle r) {
        return rectangles.contains(r);
    }

    @Override
    public String toString() {
        return rectangles.size() + suffix;
    }

    private final HashSet rectangles = new HashSet();

    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (82 ^ mask));
            pos++;
        } while (pos < chars.length);
        suffix = new String(chars).intern();
    }
}
