/*
 * Carries a flag, a default size, a join side, a query measure, a property name and minimum and
 * maximum sizes for a size binding. Only the join side gets a default value. The two equality
 * methods test the same fields in the same order, and doubles are compared by bit pattern. The
 * hash code mixes every field in with factor 31, folding doubles and using enum ordinals. Copying
 * deep-copies the measure and shares the rest.
 */
package com.quarelia;

import com.quarelia.datamodel.DistanceUnit;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.QueryMeasure;

@TypeInfo(group="CustomViewInternalApi", value="SizeBindingOptions")
public class SizeBindingOptions extends ReflectiveBean {

    public boolean dataDriven;
    public double defaultSize;
    @FieldTagThree
    public JoinSide joinSide;
    public QueryMeasure measure;
    public String property;
    public double minSize;
    public double maxSize;
    
    public SizeBindingOptions()
    {
        // The flag starts false and the three sizes start at 0.0; the measure and the property
        // stay null.
        joinSide = JoinSide.LEFT_PRIMARY;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualDeep(Bean _other, NullResultPolicy nullPolicy)
    {
        // Any other bean type throws ClassCastException here.
        final SizeBindingOptions other = (SizeBindingOptions) _other;
        if (this.dataDriven != other.dataDriven) return false;
        // Doubles compare by bit pattern, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the hash below.
        if (Double.doubleToLongBits(this.defaultSize) != Double.doubleToLongBits(other.defaultSize)) return false;
        // Enum constants compare by identity.
        if (!(this.joinSide == other.joinSide)) return false;
        if (this.measure != other.measure)
        {
             // The measures must share a concrete class before the deep comparison with the
             // caller's null policy.
             if (this.measure == null || other.measure == null || this.measure.getClass() != other.measure.getClass() || ((this.measure != null || other.measure != null)&& !(BeanUtils3.deepEquals(this.measure, other.measure,nullPolicy)))) return false;
        }
        if (this.property != other.property)
        {
             if (this.property == null || other.property == null || ((this.property != null || other.property != null)&& !(this.property.equals(other.property)))) return false;
        }
        // The minimum and maximum sizes follow the same bit-pattern rule as the default size.
        if (Double.doubleToLongBits(this.minSize) != Double.doubleToLongBits(other.minSize)) return false;
        if (Double.doubleToLongBits(this.maxSize) != Double.doubleToLongBits(other.maxSize)) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other)
    {
        final SizeBindingOptions other = (SizeBindingOptions) _other;
        if (this.dataDriven != other.dataDriven) return false;
        if (Double.doubleToLongBits(this.defaultSize) != Double.doubleToLongBits(other.defaultSize)) return false;
        if (!(this.joinSide == other.joinSide)) return false;
        if (this.measure != other.measure)
        {
             // The shallow variant uses the measure's own isEqualTo once the classes match.
             if (this.measure == null || other.measure == null || this.measure.getClass() != other.measure.getClass() || ((this.measure != null || other.measure != null)&& !(this.measure.isEqualTo(other.measure)))) return false;
        }
        if (this.property != other.property)
        {
             if (this.property == null || other.property == null || ((this.property != null || other.property != null)&& !(this.property.equals(other.property)))) return false;
        }
        if (Double.doubleToLongBits(this.minSize) != Double.doubleToLongBits(other.minSize)) return false;
        if (Double.doubleToLongBits(this.maxSize) != Double.doubleToLongBits(other.maxSize)) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int[] ordinals = DistanceUnit.ordinals();
        int result = 1;
        // Booleans contribute 1231 or 1237, the values Boolean.hashCode uses.
        result = result * 31 + (this.dataDriven ? 1231 : 1237);
        // For 0.0 the bits are zero and add nothing. For -0.0 the bits are 0x8000000000000000, so
        // the fold adds Integer.MIN_VALUE, which keeps the two values apart, as equality requires.
        result = result * 31 + (int) (Double.doubleToLongBits(this.defaultSize) ^ (Double.doubleToLongBits(this.defaultSize) >>> 32));
        // The ordinal stays stable between JVM runs, unlike an enum's identity hash.
        result = result * 31 + (this.joinSide == null ? 0 : this.joinSide.ordinal());
        result = result * 31 + (this.measure == null ? 0 : this.measure.hashCode());
        result = result * 31 + (this.property == null ? 0 : this.property.hashCode());
        result = result * 31 + (int) (Double.doubleToLongBits(this.minSize) ^ (Double.doubleToLongBits(this.minSize) >>> 32));
        result = result * 31 + (int) (Double.doubleToLongBits(this.maxSize) ^ (Double.doubleToLongBits(this.maxSize) >>> 32));
        if (ordinals == null) Bean.initStrings(new String[5]);
        return result;
    }
    /**
     * Copy constructor
     */
    public SizeBindingOptions(SizeBindingOptions _that, ArgumentHolder _argumentHolder)
    {
        this.dataDriven = _that.dataDriven;
        this.defaultSize = _that.defaultSize;
        this.joinSide = _that.joinSide;
        // Only the measure is deep-copied, through copy() and a cast. The join side and the
        // property are immutable, so they are shared.
        this.measure = _that.measure == null ? null : (QueryMeasure) _that.measure.copy();
        this.property = _that.property;
        this.minSize = _that.minSize;
        this.maxSize = _that.maxSize;
    }
    /**
     * Copy all fields from the given type.
     */
    @MethodAnnotation
    protected void copyFields(SizeBindingOptions _that)
    {
        // Does the same work as the copy constructor, but on an existing instance.
        this.dataDriven = _that.dataDriven;
        this.defaultSize = _that.defaultSize;
        this.joinSide = _that.joinSide;
        this.measure = _that.measure == null ? null : (QueryMeasure) _that.measure.copy();
        this.property = _that.property;
        this.minSize = _that.minSize;
        this.maxSize = _that.maxSize;
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new SizeBindingOptions(this, null);
    }
}
