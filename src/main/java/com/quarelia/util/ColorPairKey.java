/*
 * Map key for a pair of colors, compared by packed ARGB values; the XOR hash gives swapped pairs
 * the same hash code.
 */
package com.quarelia.util;

import java.awt.Color;

class ColorPairKey  {
    final int f;
    final int s;
    
    ColorPairKey(final Color f, final Color s) {
        this.f = f.getRGB();
        this.s = s.getRGB();
    }
    
    @Override
    public int hashCode() {
        return this.f ^ this.s;
    }
    
    @Override
    public boolean equals(final Object o) {
        final ColorPairKey other = (ColorPairKey)o;
        return other.f == this.f && other.s == this.s;
    }
}
