/*
 * A bean describing a search circle: a radius with its unit, and a centre latitude and longitude.
 * equals, isEqual and hashCode all cover the same four fields, so two equal beans give equal
 * hashes. The copy constructor and copyFields copy the fields one by one, and the unit string is
 * shared, which is harmless because strings are immutable. The no-arg constructor takes its unit
 * from DEFAULT_RADIUS_UNIT, which the static block builds once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.NullResultPolicy;

public class GeoRadius extends Bean {    
    public static final String EMPTY = "", MILES = "miles";
    
    public double radius;
    public String radiusUnit;
    public double latitude;
    public double longitude;

    /**
     * Assigned once in the static block and read only by the no-arg constructor.
     */
    private static final String DEFAULT_RADIUS_UNIT;

    // decodes the obfuscated default unit
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // The guard is needed because the do-while loop would otherwise index chars[0] of an empty
        // array.
        if (chars.length > 0) do {
            int key;
            // The key repeats every seven positions, so position 7 uses the same key as position
            // 0.
            switch (i % 7) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 50;
                    break;
                case 4:
                    key = 22;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 53;
                    break;
            }
            // Each character is XORed with 27 ^ key. At i = 0 the key is 34, so the mask is 27 ^
            // 34 = 57. At i = 2 the key is 27, so the mask is 0 and that character is left
            // unchanged.
            chars[i] = (char) (chars[i] ^ (27 ^ key));
            i++;
        } while (i < chars.length);
        // intern() lets the reference test in equals succeed for the same text without calling
        // String.equals.
        DEFAULT_RADIUS_UNIT = new String(chars).intern();
    }

    public GeoRadius(){
        radiusUnit = DEFAULT_RADIUS_UNIT;
    }

    @Override
    @BeanGenerated
    public boolean equals(Bean obj, final NullResultPolicy filterForNested) {
        final GeoRadius other = (GeoRadius) obj;
        // Comparing the bit patterns makes NaN equal to NaN and makes 0.0 differ from -0.0, which
        // agrees with the Double.hashCode used in hashCode.
        if (Double.doubleToLongBits(radius) != Double.doubleToLongBits(other.radius)) return false;
        // This is a null-safe string comparison: two nulls match, and a single null does not
        // match.
        if (radiusUnit!= other.radiusUnit && (radiusUnit == null || other.radiusUnit == null || !radiusUnit.equals(other.radiusUnit))) return false;
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) return false;
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) return false;
        return true;
    }

    @Override
    @BeanGenerated
    public boolean isEqual(Bean obj) {
        // The same checks as in equals are repeated here. The class has no nested beans, so the
        // NullResultPolicy has nothing to change.
        final GeoRadius other = (GeoRadius) obj;
        if (Double.doubleToLongBits(radius) != Double.doubleToLongBits(other.radius)) return false;
        if (radiusUnit!= other.radiusUnit && (radiusUnit == null || other.radiusUnit == null || !radiusUnit.equals(other.radiusUnit))) return false;
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) return false;
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) return false;
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + ((Double)radius).hashCode();
        hash = hash * 31 + ((radiusUnit == null) ? 0 : radiusUnit.hashCode());
        hash = hash * 31 + ((Double)latitude).hashCode();
        hash = hash * 31 + ((Double)longitude).hashCode();
        return hash;
    }

    /**
     * The marker argument only tells this constructor apart from the others, and the body does not
     * read it.
     */
    public GeoRadius(final GeoRadius copyFrom, final ArgumentHolder marker) {
         radius=copyFrom.radius;
         radiusUnit=copyFrom.radiusUnit;
         latitude=copyFrom.latitude;
         longitude=copyFrom.longitude;
    }

    @BeanGenerated
    protected void copyFields(final GeoRadius copyFrom) {
         radius=copyFrom.radius;
         radiusUnit=copyFrom.radiusUnit;
         latitude=copyFrom.latitude;
         longitude=copyFrom.longitude;
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        // The copy is made through the copy constructor with a null marker.
        return new GeoRadius(this, null);
    }
}
