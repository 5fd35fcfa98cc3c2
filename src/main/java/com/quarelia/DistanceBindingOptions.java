/*
 * Carries a flag, a default distance with its unit, a join side, a query measure and a property
 * name for a distance binding. The defaults are 10 kilometres on the left primary side with the
 * flag off. The two equality methods test the same fields in the same order and differ only in how
 * they compare the measure. The hash code mixes every field in with factor 31, and copying
 * deep-copies the measure while it shares the enums and the string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.DistanceUnit;
import com.quarelia.queryapi.QueryMeasure;

@TypeInfo(group="CustomViewInternalApi", value="DistanceBindingOptions")
public class DistanceBindingOptions extends ReflectiveBean {

    public boolean dataDriven;
    public double defaultDistance;
    @FieldTagThree
    public DistanceUnit unit;
    @FieldTagThree
    public JoinSide joinSide;
    public QueryMeasure measure;
    public String property;
    
    public DistanceBindingOptions()
    {
        // The measure and the property start as null, and both the equality methods and the hash
        // code accept that.
        dataDriven = false;
        defaultDistance = 10;
        unit = DistanceUnit.KILOMETRES;
        joinSide = JoinSide.LEFT_PRIMARY;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualDeep(Bean _other, NullResultPolicy nullPolicy)
    {
        // The cast throws ClassCastException for any other bean type.
        final DistanceBindingOptions other = (DistanceBindingOptions) _other;
        if (this.dataDriven != other.dataDriven) return false;
        // Comparing bit patterns makes NaN equal NaN but 0.0 differ from -0.0, which keeps
        // equality consistent with the bit-based hash below.
        if (Double.doubleToLongBits(this.defaultDistance) != Double.doubleToLongBits(other.defaultDistance)) return false;
        // Enum constants are singletons, so identity is the right comparison.
        if (!(this.unit == other.unit)) return false;
        if (!(this.joinSide == other.joinSide)) return false;
        if (this.measure != other.measure)
        {
             // The measure must be the same concrete class before the deep comparison runs with
             // the caller's null policy.
             if (this.measure == null || other.measure == null || this.measure.getClass() != other.measure.getClass() || ((this.measure != null || other.measure != null)&& !(BeanUtils3.deepEquals(this.measure, other.measure,nullPolicy)))) return false;
        }
        if (this.property != other.property)
        {
             if (this.property == null || other.property == null || ((this.property != null || other.property != null)&& !(this.property.equals(other.property)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other)
    {
        final DistanceBindingOptions other = (DistanceBindingOptions) _other;
        if (this.dataDriven != other.dataDriven) return false;
        if (Double.doubleToLongBits(this.defaultDistance) != Double.doubleToLongBits(other.defaultDistance)) return false;
        if (!(this.unit == other.unit)) return false;
        if (!(this.joinSide == other.joinSide)) return false;
        if (this.measure != other.measure)
        {
             // The shallow variant delegates to the measure's own isEqualTo once the classes
             // match.
             if (this.measure == null || other.measure == null || this.measure.getClass() != other.measure.getClass() || ((this.measure != null || other.measure != null)&& !(this.measure.isEqualTo(other.measure)))) return false;
        }
        if (this.property != other.property)
        {
             if (this.property == null || other.property == null || ((this.property != null || other.property != null)&& !(this.property.equals(other.property)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        DistanceUnit.ordinals();
        int result = 1;
        // These are the same constants Boolean.hashCode uses for true and false.
        result = result * 31 + (this.dataDriven ? 1231 : 1237);
        // Folds the 64-bit pattern into an int by XORing its high and low halves, as
        // Double.hashCode does. For example, 10.0 has bits 0x4024000000000000, so it adds
        // 0x40240000.
        result = result * 31 + (int) (Double.doubleToLongBits(this.defaultDistance) ^ (Double.doubleToLongBits(this.defaultDistance) >>> 32));
        // Enums hash by ordinal, which stays the same across JVM runs, unlike their identity hash.
        // Reordering the constants changes the hash values.
        result = result * 31 + (this.unit == null ? 0 : this.unit.ordinal());
        result = result * 31 + (this.joinSide == null ? 0 : this.joinSide.ordinal());
        result = result * 31 + (this.measure == null ? 0 : this.measure.hashCode());
        result = result * 31 + (this.property == null ? 0 : this.property.hashCode());
        if (Bean.registryInstance() == null) DistanceUnit.ordinals(new int[2]);
        return result;
    }
    /**
     * Copy constructor
     */
    public DistanceBindingOptions(DistanceBindingOptions _that, ArgumentHolder _argumentHolder)
    {
        this.dataDriven = _that.dataDriven;
        this.defaultDistance = _that.defaultDistance;
        this.unit = _that.unit;
        this.joinSide = _that.joinSide;
        // Only the measure is copied through copy(). The enums and the property String are
        // immutable, so they are shared.
        this.measure = _that.measure == null ? null : (QueryMeasure) _that.measure.copy();
        this.property = _that.property;
    }
    /**
     * Copy all fields from the given type.
     */
    @MethodAnnotation
    protected void copyFields(DistanceBindingOptions _that)
    {
        // Mirrors the copy constructor for an instance that already exists.
        this.dataDriven = _that.dataDriven;
        this.defaultDistance = _that.defaultDistance;
        this.unit = _that.unit;
        this.joinSide = _that.joinSide;
        this.measure = _that.measure == null ? null : (QueryMeasure) _that.measure.copy();
        this.property = _that.property;
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new DistanceBindingOptions(this, null);
    }
}
