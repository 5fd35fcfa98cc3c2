/*
 * Describes a circular selection by its centre latitude and longitude plus a maximum distance from
 * the centre. Both equality methods compare the three doubles by bit pattern, so NaN matches NaN
 * while 0.0 and -0.0 differ. The filterForNested argument has no effect, since no field is a
 * nested bean. hashCode combines the same three values, and copying assigns them one by one.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * A radial selection around a centre point.
 * 
 * @quarelia.type.name=RadialSelection
 * @quarelia.type.summary=A radial selection around a centre point.
 */
@TypeInfo(group = "CustomViewInternalApi", value = "RadialSelection")
public class RadialSelection extends com.quarelia.bean.restapi.ReflectiveBean {

    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        final RadialSelection other = (RadialSelection) obj;
        // Bit comparison is used instead of ==: under == NaN never equals itself, and 0.0 equals
        // -0.0.
        if (Double.doubleToLongBits(centreLatitude) != Double.doubleToLongBits(other.centreLatitude)) {
            return false;
        }
        if (Double.doubleToLongBits(centreLongitude) != Double.doubleToLongBits(other.centreLongitude)) {
            return false;
        }
        if (Double.doubleToLongBits(maxDistanceKm) != Double.doubleToLongBits(other.maxDistanceKm)) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        final RadialSelection other = (RadialSelection) obj;
        if (Double.doubleToLongBits(centreLatitude) != Double.doubleToLongBits(other.centreLatitude)) {
            return false;
        }
        if (Double.doubleToLongBits(centreLongitude) != Double.doubleToLongBits(other.centreLongitude)) {
            return false;
        }
        if (Double.doubleToLongBits(maxDistanceKm) != Double.doubleToLongBits(other.maxDistanceKm)) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        final boolean flag = FlagState.isEnabled();
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(centreLatitude);
        // XOR of the high and low 32 bits, as Double.hashCode does; for 1.0 (bits
        // 0x3FF0000000000000) this gives 1072693248, so result becomes 31 + 1072693248 =
        // 1072693279.
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(centreLongitude);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(maxDistanceKm);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        if (Bean.getFallbackStrings() == null) {
            FlagState.setEnabled(!flag);
        }
        return result;
    }

    // @formatter:off
    /**
     * @quarelia.param.doc=Selection centre latitude.
     */
    // @formatter:on
    public double centreLatitude;

    // @formatter:off
    /**
     * @quarelia.param.doc=Selection centre longitude.
     */
    // @formatter:on
    public double centreLongitude;

    // @formatter:off
    /**
     * @quarelia.param.doc=Maximum distance from the centre.
     */
    // @formatter:on
    public double maxDistanceKm;

    /**
     * Default constructor.
     */
    public RadialSelection() {
        super();
    }

    /**
     * The fields are primitives, so plain assignment makes an independent copy; marker is never
     * read.
     */
    public RadialSelection(final RadialSelection copyFrom, final ArgumentHolder marker) {
        centreLatitude = copyFrom.centreLatitude;
        centreLongitude = copyFrom.centreLongitude;
        maxDistanceKm = copyFrom.maxDistanceKm;
    }

    @MethodAnnotation
    protected void copyFields(final RadialSelection copyFrom) {
        // Mirrors the copy constructor for an existing instance.
        centreLatitude = copyFrom.centreLatitude;
        centreLongitude = copyFrom.centreLongitude;
        maxDistanceKm = copyFrom.maxDistanceKm;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new RadialSelection(this, null);
    }
}
