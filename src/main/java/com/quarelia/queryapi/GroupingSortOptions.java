/*
 * Holds a grouping sort setting: a direction, which defaults to descending, and an optional custom
 * measure to sort by. The two equality methods and hashCode all look at these two fields, and the
 * copy constructor, copyFrom and copy replace the measure with the result of its own copy()
 * instead of sharing the reference.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@InheritedMarker
@TypeInfo(
        group = "QueryApi",
        value = "GroupingSortOptions")
public class GroupingSortOptions extends QueryApiBean {

    @FieldTagThree
    public SortDirection direction = SortDirection.DESCENDING;

    /**
     * Null means no custom measure; every equality, hash and copy path checks for null before
     * using it.
     */
    public QueryMeasure customSort = null;

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean o, NullResultPolicy policy) {
        // The cast throws ClassCastException if o is not a GroupingSortOptions.
        final GroupingSortOptions other = (GroupingSortOptions) o;
        if (this.direction != other.direction) {
            return false;
        }
        // Measures match if they are the same reference (both null included); otherwise both must
        // be non-null, have the same runtime class and pass nestedEquals under the given policy.
        if ((this.customSort != other.customSort) && ((this.customSort == null || other.customSort == null || this.customSort.getClass() != other.customSort.getClass()) || !BeanUtils3.nestedEquals(this.customSort, other.customSort, policy))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean o) {
        final GroupingSortOptions other = (GroupingSortOptions) o;
        if (this.direction != other.direction) {
            return false;
        }
        // Same rule as equalsWithNested, except that the final check is the measure's own
        // equalsValue.
        if ((this.customSort != other.customSort) && ((this.customSort == null || other.customSort == null || this.customSort.getClass() != other.customSort.getClass()) || !this.customSort.equalsValue((Bean) other.customSort))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // The direction is hashed by its ordinal, and null adds 0.
        hash = hash * 31 + (this.direction == null ? 0 : this.direction.ordinal());
        hash = hash * 31 + (this.customSort == null ? 0 : this.customSort.hashCode());
        return hash;
    }

    public GroupingSortOptions(GroupingSortOptions o, ArgumentHolder argumentHolder) {
        super(o, null);
        this.direction = o.direction;
        this.customSort = o.customSort == null ? null : (QueryMeasure) o.customSort.copy();
    }

    public GroupingSortOptions() {
        super();
    }

    @MethodAnnotation
    protected void copyFrom(GroupingSortOptions o) {
        super.copyFrom(o);
        this.direction = o.direction;
        this.customSort = o.customSort == null ? null : (QueryMeasure) o.customSort.copy();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new GroupingSortOptions(this, null);
    }

}
