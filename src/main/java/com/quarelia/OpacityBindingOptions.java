package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.QueryMeasure;

/**
 * A configuration that allows to specify a data-driven opacity for the map
 * layer.
 * 
 * @quarelia.type.name=OpacityBindingOptions
 * @quarelia.type.summary=A configuration that allows to specify a data-driven opacity for the map layer.
 */
@TypeInfo(group = "CustomViewInternalApi", value = "OpacityBindingOptions")
public class OpacityBindingOptions extends com.quarelia.bean.restapi.ReflectiveBean {

    /**
     * Compares every field. The measure is compared with BeanUtils3.equalsNested under the given
     * policy, unlike isEqual. Casting obj throws if it is not an OpacityBindingOptions.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        final OpacityBindingOptions other = (OpacityBindingOptions) obj;
        if (dataDriven != other.dataDriven) {
            return false;
        }
        // Comparing bit patterns instead of using == makes NaN equal to NaN and tells 0.0 from
        // -0.0. This matches hashCode, which hashes the same bits.
        if (Double.doubleToLongBits(defaultOpacity) != Double.doubleToLongBits(other.defaultOpacity)) {
            return false;
        }
        if (joinSide != other.joinSide) {
            return false;
        }
        // Measures match only when both are null, or when both have the same runtime class and
        // compare equal.
        if (measure != other.measure && (measure == null || other.measure == null || measure.getClass() != other.measure.getClass()
                || !BeanUtils3.equalsNested(measure, other.measure, filterForNested))) {
            return false;
        }
        if (property != other.property && (property == null || other.property == null || !property.equals(other.property))) {
            return false;
        }
        return true;
    }

    /**
     * Same field order and null rules as isEqualNested, except the measure uses its own isEqual.
     */
    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        final OpacityBindingOptions other = (OpacityBindingOptions) obj;
        if (dataDriven != other.dataDriven) {
            return false;
        }
        if (Double.doubleToLongBits(defaultOpacity) != Double.doubleToLongBits(other.defaultOpacity)) {
            return false;
        }
        if (joinSide != other.joinSide) {
            return false;
        }
        if (measure != other.measure && (measure == null || other.measure == null || measure.getClass() != other.measure.getClass()
                || !measure.isEqual(other.measure))) {
            return false;
        }
        if (property != other.property && (property == null || other.property == null || !property.equals(other.property))) {
            return false;
        }
        return true;
    }

    /**
     * Field order must stay in step with isEqual. 1231 and 1237 are the values Boolean.hashCode
     * gives for true and false.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (dataDriven ? 1231 : 1237);
        long temp;
        temp = Double.doubleToLongBits(defaultOpacity);
        // Folds the 64-bit pattern into an int by XORing its high and low halves, as
        // Double.hashCode does.
        result = 31 * result + (int) (temp ^ temp >>> 32);
        // Uses the ordinal, so the hash depends on the constant's position in JoinSide and not on
        // object identity.
        result = 31 * result + (joinSide == null ? 0 : joinSide.ordinal());
        result = 31 * result + (measure == null ? 0 : measure.hashCode());
        result = 31 * result + (property == null ? 0 : property.hashCode());
        return result;
    }

    // @formatter:off
    /**
     * @quarelia.param.doc=Whether the whole opacity must be data driven.
     */
    // @formatter:on
    public boolean dataDriven = false;

    // @formatter:off
    /**
     * @quarelia.param.doc=The default opacity to be used when an opacity is not bound to data or when some opacities are null.
     */
    // @formatter:on
    public double defaultOpacity;

    /**
     * @quarelia.param.doc=Whether the binding opacity property must be taken from the left or right data.
     */
    @FieldTagThree
    public JoinSide joinSide = JoinSide.LEFT_PRIMARY;

    // @formatter:off
    /**
     * @quarelia.param.doc=Defines the data measure to drive opacities of the map layer.
     */
    // @formatter:on
    public QueryMeasure measure;

    // @formatter:off
    /**
     * @quarelia.param.doc=Defines the data property to drive opacities of the map layer.
     */
    // @formatter:on
    public String property;

    /**
     * Default constructor.
     */
    public OpacityBindingOptions() {
        super();
    }

    /**
     * The measure is copied through copy(), so editing it in the copy leaves the source untouched.
     * The other fields are primitives, an enum or an immutable String.
     */
    public OpacityBindingOptions(final OpacityBindingOptions copyFrom, final ArgumentHolder marker) {
        dataDriven = copyFrom.dataDriven;
        defaultOpacity = copyFrom.defaultOpacity;
        joinSide = copyFrom.joinSide;
        measure = copyFrom.measure == null ? null : (QueryMeasure) copyFrom.measure.copy();
        property = copyFrom.property;
    }

    /**
     * Overwrites every field using the same rules as the copy constructor.
     */
    @MethodAnnotation
    protected void copyFields(final OpacityBindingOptions copyFrom) {
        dataDriven = copyFrom.dataDriven;
        defaultOpacity = copyFrom.defaultOpacity;
        joinSide = copyFrom.joinSide;
        measure = copyFrom.measure == null ? null : (QueryMeasure) copyFrom.measure.copy();
        property = copyFrom.property;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new OpacityBindingOptions(this, null);
    }
}
