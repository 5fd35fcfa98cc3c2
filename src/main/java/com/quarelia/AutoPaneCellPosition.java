/*
 * Holds one chart's place in a pane grid: an integer index and a list of header values, one per
 * pane grouping level. It overrides the bean base class's equality, hashing and copying. Both
 * equality methods compare the index by value. They compare headers as lists of the same concrete
 * class, and the deep variant passes its null policy down to the list comparison. Copies go
 * through the copy constructor, which passes the headers through ListCopier rather than assigning
 * the list reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.AllMarker;
import com.quarelia.queryapi.DifferenceMarker;
import com.quarelia.queryapi.ValueRange2;
import java.util.ArrayList;
import java.util.Date;

@ApiNameAnnotation("Describes a position of the chart within the pane grid")
@TypeInfo(group="CustomViewApi", value="AutoPaneCellPosition")
public class AutoPaneCellPosition extends ReflectiveBean {

    @ApiNameAnnotation("Index into the pane grid.")
    public Integer index;
    /**
     * The RestFieldOptions annotation limits elements to strings, numbers, dates, value ranges and
     * the two marker types, so the list is typed as Object to hold any of them.
     */
    @ApiNameAnnotation("A respective array of data values for each level in the pane groupings. When paning by just one tier (most common) then this is a singleton array containing the pane value. Identical to output headers in Query grid API")
    @RestFieldOptions({String.class, Number.class, Date.class, ValueRange2.class, DifferenceMarker.class, AllMarker.class})
    public ArrayList<Object> headers;
    
    /**
     * A fresh bean starts with index 0 and an empty list; the equality and hash code still handle
     * null because both fields are public and can be set to null.
     */
    public AutoPaneCellPosition()
    {
        index = 0;
        headers = new ArrayList<Object>();
    }
    @Override
    @MethodAnnotation
    public boolean isEqualDeep(Bean _other, NullResultPolicy nullPolicy)
    {
        // A wrong type throws ClassCastException here; a null argument fails on the first field
        // access with NullPointerException.
        final AutoPaneCellPosition other = (AutoPaneCellPosition) _other;
        // The reference test lets the same object, or both null, pass. Two distinct Integer
        // objects holding, say, 1000 fail this test but still match through equals below.
        if (this.index != other.index)
        {
             if (this.index == null || other.index == null || ((this.index != null || other.index != null)&& !(this.index.equals(other.index)))) return false;
        }
        if (this.headers != other.headers)
        {
             // The lists must also be the same concrete class, so an ArrayList subclass never
             // equals a plain ArrayList even with the same elements.
             if (this.headers == null || other.headers == null || this.headers.getClass() != other.headers.getClass() || ((this.headers != null || other.headers != null)&& !(BeanUtils3.listsEqual(this.headers, other.headers,nullPolicy)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other)
    {
        final AutoPaneCellPosition other = (AutoPaneCellPosition) _other;
        if (this.index != other.index)
        {
             // Same rules as isEqualDeep, but the list comparison runs without a null policy.
             if (this.index == null || other.index == null || ((this.index != null || other.index != null)&& !(this.index.equals(other.index)))) return false;
        }
        if (this.headers != other.headers)
        {
             if (this.headers == null || other.headers == null || this.headers.getClass() != other.headers.getClass() || ((this.headers != null || other.headers != null)&& !(BeanUtils3.listsEqual(this.headers, other.headers)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // For a default bean the hash is (1*31+0)*31+1 = 962, since an empty ArrayList hashes to
        // 1.
        int result = 1;
        result = result * 31 + (this.index == null ? 0 : this.index.hashCode());
        result = result * 31 + (this.headers == null ? 0 : this.headers.hashCode());
        return result;
    }
    /**
     * Copy constructor
     */
    public AutoPaneCellPosition(AutoPaneCellPosition _that, ArgumentHolder _argumentHolder)
    {
        // The holder argument is ignored; the Integer index is shared because it is immutable.
        this.index = _that.index;
        this.headers = _that.headers == null ? null : ListCopier.copy(_that.headers);
    }
    /**
     * Copy all fields from the given type.
     */
    @MethodAnnotation
    protected void copyFields(AutoPaneCellPosition _that)
    {
        // Does the same work as the copy constructor, but overwrites an existing instance.
        this.index = _that.index;
        this.headers = _that.headers == null ? null : ListCopier.copy(_that.headers);
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new AutoPaneCellPosition(this, null);
    }
}
