/*
 * Holds a width and height as public doubles behind the Dimension2D API and converts them to an
 * integer AWT Dimension. A static initializer fills a two-element string table that toString
 * places around the two values.
 */
package com.quarelia.util;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

public class MutableDimension extends Dimension2D {
    public double width;
    public double height;
    private static final String[] constantStrings;

    // Each length-prefixed part of the encoded text is XOR-decoded with a rotating key
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first part is two characters long; each later length is read from the character that
        // follows the previous part.
        int partLength = 2;
        int offset = -1;
        while (!encoded.isEmpty()) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 109;
                        break;
                    case 4:
                        key = 26;
                        break;
                    case 5:
                        key = 113;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (93 ^ key));
                index++;
            } while (index < chars.length);
            // Parts are interned and stored in the order they occur in the text.
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset >= encodedLength) {
                break;
            }
            partLength = encoded.charAt(offset);
        }
        constantStrings = decoded;
    }

    public MutableDimension() {
        this(0.0D, 0.0D);
    }

    public MutableDimension(Dimension2D d) {
        this(d.getWidth(), d.getHeight());
    }

    public MutableDimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public Dimension toAwtDimension() {
        // Each side is capped at Integer.MAX_VALUE before the cast, and the cast truncates toward
        // zero: 3.9 becomes 3 and -2.7 becomes -2, while NaN becomes 0.
        return new Dimension((int) Math.min(width, Integer.MAX_VALUE), (int) Math.min(height, Integer.MAX_VALUE));
    }

    public boolean equals(Object obj) {
        // Any Dimension2D with equal sides matches, whatever its class. Because the sides are
        // compared with ==, a NaN side never matches and 0.0 matches -0.0.
        if (!(obj instanceof Dimension2D)) {
            return false;
        }
        Dimension2D other = (Dimension2D) obj;
        return (other.getWidth() == width) && (other.getHeight() == height);
    }

    public String toString() {
        double w = width;
        double h = height;
        double d = w;
        // The output is table entry 1, then the width, then entry 0, then the height.
        String leading = constantStrings[1];
        double d1 = h;
        String middle = constantStrings[0];
        return leading + d + middle + d1;
    }
}
