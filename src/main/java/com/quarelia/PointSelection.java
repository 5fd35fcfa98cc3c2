/*
 * Bean for a selected point with up to three coordinates held as plain Objects, each declared for
 * Number or Date values. The default constructor sets none of them, so all start null. Equality
 * needs each coordinate to match in both runtime class and value, hashing combines the
 * coordinates' own hash codes, and copying passes each value through ListCopier.copyValue.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInterface;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.Date;

@TypeInfo(group = "CustomViewInternalApi",value = "PointSelection")
public class PointSelection extends ReflectiveBean  {

    @RestFieldOptions({Number.class, Date.class})
    @FieldTagThree
    public Object x;

    @RestFieldOptions({Number.class, Date.class})
    @FieldTagThree
    public Object y;

    @RestFieldOptions({Number.class, Date.class})
    public Object z;

    public PointSelection() {
        super();
    }
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsNested(BeanInterface obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        com.quarelia.PointSelection other = (com.quarelia.PointSelection)obj;
        // Because the classes must match, an Integer 5 and a Long 5 are unequal even though they
        // hold the same number. Only same-class values reach equalsValue, which also gets the
        // nested filter.
        if(this.x != other.x) {
            if( (this.x == null) || (other.x == null) || (this.x.getClass() != other.x.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsValue(this.x, other.x, filterForNested))) {
                return false;
            }
        }
        if(this.y != other.y) {
            if( (this.y == null) || (other.y == null) || (this.y.getClass() != other.y.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsValue(this.y, other.y, filterForNested))) {
                return false;
            }
        }
        if(this.z != other.z) {
            if( (this.z == null) || (other.z == null) || (this.z.getClass() != other.z.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsValue(this.z, other.z, filterForNested))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(BeanInterface obj) {
        final com.quarelia.PointSelection other = (com.quarelia.PointSelection)obj;
        if(this.x != other.x) {
            // The plain path uses BeanUtils3.equalsObject without a filter, after the same null
            // and class checks.
            if( (this.x == null) || (other.x == null) || (this.x.getClass() != other.x.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsObject(this.x, other.x))) {
                return false;
            }
        }
        if(this.y != other.y) {
            if( (this.y == null) || (other.y == null) || (this.y.getClass() != other.y.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsObject(this.y, other.y))) {
                return false;
            }
        }
        if(this.z != other.z) {
            if( (this.z == null) || (other.z == null) || (this.z.getClass() != other.z.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsObject(this.z, other.z))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each coordinate's own hashCode is folded in, with null counting as 0. For example, x =
        // Integer 2, y = Integer 3 and z = null give 31+2 = 33, then 33*31+3 = 1026, then 1026*31
        // = 31806.
        result = prime * result + ((this.x == null) ? (0) : (this.x.hashCode()));
        result = prime * result + ((this.y == null) ? (0) : (this.y.hashCode()));
        result = prime * result + ((this.z == null) ? (0) : (this.z.hashCode()));
        return result;
    }

    public PointSelection(com.quarelia.PointSelection copyFrom, ArgumentHolder marker) {
        // Each non-null coordinate is passed to ListCopier.copyValue with Object.class as the
        // declared type. Null stays null, and the marker argument is not read.
        this.x = (copyFrom.x == null) ? (null) : (com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.x));
        this.y = (copyFrom.y == null) ? (null) : (com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.y));
        this.z = (copyFrom.z == null) ? (null) : (com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.z));
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.PointSelection copyFrom) {
        // Repeats the copy constructor's steps on an existing instance, replacing all three
        // coordinates.
        this.x = (copyFrom.x == null) ? (null) : (com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.x));
        this.y = (copyFrom.y == null) ? (null) : (com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.y));
        this.z = (copyFrom.z == null) ? (null) : (com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.z));
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public BeanInterface copy() {
        // A null marker selects the copy constructor.
        return new com.quarelia.PointSelection(this, null);
    }
}
