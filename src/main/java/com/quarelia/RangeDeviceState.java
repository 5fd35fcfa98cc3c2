/*
 * Records the selection of a range device: whether null and non-null values match, and the
 * inclusive lower and upper bounds. The bounds are typed Object, so any value can be stored here
 * even though the REST options list Number and Date. matches and isEqualTo both defer to the
 * DeviceState superclass first. They then require the two bounds to have exactly the same runtime
 * class before comparing contents, deeply through BeanUtils3.deepEquals in matches and shallowly
 * through BeanUtils3.shallowEquals in isEqualTo. The copy constructor and copyFieldsFrom pass each
 * non-null bound through ListCopier.copy and leave null bounds null.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.Date;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "RangeDeviceState")
public class RangeDeviceState extends DeviceState {

    /**
    * Whether to match rows which have null range field values
    */
    public boolean nulls = false;
    
    /**
    * Whether to match rows which have non-null range field values
    */
    public boolean nonNulls = false;

    /**
     * The lower bound of the selected range
     */
    @ApiNameAnnotation("Lower bound of range - inclusive")
    @RestFieldOptions({ Number.class, Date.class})
    public Object lower;
    
    /**
     * The upper bound of the selected range
     */
    @ApiNameAnnotation("Upper bound of range - inclusive")
    @RestFieldOptions({ Number.class, Date.class})
    public Object upper;
         
    public RangeDeviceState() {
    }

    //<editor-fold defaultstate="collapsed" desc="generated code">    
    
                                                                     
    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // The superclass check runs first, so differences in inherited state end the comparison
        // before the flags and bounds are read. obj must be a non-null RangeDeviceState, or the
        // cast below throws.
        if (!super.matches(obj, filterForNested)) {
            return false;
        }
        final RangeDeviceState other = (RangeDeviceState) obj;
        if (this.nulls != other.nulls) {
            return false;
        }
        if (this.nonNulls != other.nonNulls) {
            return false;
        }
        // Identical references, including both null, skip the nested checks. A single null side is
        // a mismatch.
        if (this.lower != other.lower) {
            if (this.lower == null || other.lower == null) { 
                return false;
            }
            // The exact-class test comes before the content comparison, so an Integer 5 lower
            // bound never matches a Long 5 bound.
            if (this.lower.getClass() != other.lower.getClass()) {
                return false;
            }
            // The caller's filterForNested is passed on to the nested comparison of the bound
            // value.
            if (!BeanUtils3.deepEquals(this.lower, other.lower, filterForNested)) {
                return false;
            }
        }
        if (this.upper != other.upper) {
            if (this.upper == null || other.upper == null) { 
                return false;
            }
            if (this.upper.getClass() != other.upper.getClass()) {
                return false;
            }
            if (!BeanUtils3.deepEquals(this.upper, other.upper, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final RangeDeviceState other = (RangeDeviceState) obj;
        if (this.nulls != other.nulls) {
            return false;
        }
        if (this.nonNulls != other.nonNulls) {
            return false;
        }
        if (this.lower != other.lower) {
            if (this.lower == null || other.lower == null) { 
                return false;
            }
            if (this.lower.getClass() != other.lower.getClass()) {
                return false;
            }
            // isEqualTo compares the bound with shallowEquals and no policy argument. Apart from
            // the superclass call, this is its only difference from matches.
            if (!BeanUtils3.shallowEquals(this.lower, other.lower)) {
                return false;
            }
        }
        if (this.upper != other.upper) {
            if (this.upper == null || other.upper == null) { 
                return false;
            }
            if (this.upper.getClass() != other.upper.getClass()) {
                return false;
            }
            if (!BeanUtils3.shallowEquals(this.upper, other.upper)) {
                return false;
            }
        }
        return true;
    }
  
    
    @GeneratedCode
    @Override
    public int hashCode() {
        final int initCount;
        final int prime = 31;
        int result;
        initCount = InitCounter.getCount();
        result = super.hashCode();
        // The flags use the Boolean.hashCode constants. With superclass hash s, nulls=true and
        // nonNulls=false give 961s+39398 before the bounds, while the reverse gives 961s+39578.
        // Each bound then adds its own hashCode, or 0 when null.
        result = prime * result + (nulls ? 1231 : 1237);
        result = prime * result + (nonNulls ? 1231 : 1237);
        result = prime * result + ((lower == null) ? 0 : lower.hashCode());
        result = prime * result + ((upper == null) ? 0 : upper.hashCode());
        if (initCount != 0) Bean.reserveSlots(new String[4]);
        return result;
    }

    public RangeDeviceState(RangeDeviceState copyFrom, ArgumentHolder marker) {
        // The superclass constructor copies the inherited DeviceState fields before the local
        // fields are set.
        super(copyFrom, null);
        final int initCount = InitCounter.getCount();
        this.nulls = copyFrom.nulls;
        this.nonNulls = copyFrom.nonNulls;
        // A null bound stays null without calling ListCopier. Any other bound is passed through
        // ListCopier.copy with Object as the target type.
        this.lower = copyFrom.lower == null ? null : ListCopier.copy(Object.class, copyFrom.lower);
        this.upper = copyFrom.upper == null ? null : ListCopier.copy(Object.class, copyFrom.upper);
        if (Bean.getRegistryInstance() == null) {
            InitCounter.setCount(initCount + 1);
        }
    }

    @GeneratedCode
    protected void copyFieldsFrom(RangeDeviceState copyFrom) {
        // Applies the same field handling as the copy constructor to an existing object, after
        // super.copyFieldsFrom has updated the inherited fields.
        super.copyFieldsFrom(copyFrom);
        this.nulls = copyFrom.nulls;
        this.nonNulls = copyFrom.nonNulls;
        this.lower = copyFrom.lower == null ? null : ListCopier.copy(Object.class, copyFrom.lower);
        this.upper = copyFrom.upper == null ? null : ListCopier.copy(Object.class, copyFrom.upper);
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new RangeDeviceState(this, null);
    }

        

    //</editor-fold>
}
