/*
 * Holds a block's x and y coordinates plus its group name and notes as a REST-visible bean value,
 * filled either from a Block or from another instance. Both equality forms compare the doubles by
 * their exact bit patterns and the strings null-safely. hashCode mixes the same four values in the
 * same order. differsIn is the inverted contentEquals check under a field filter, and copies take
 * each value over directly.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiVisible;

/**
 * Workflow block position, group and notes.
 */
@TypeInfo(
    value = "WorkflowBlockAestheticsFragmentValue",
    group = "DataManagerApi")
@RestApiVisible
public class WorkflowBlockAesthetics extends ReflectiveBean {

    /**
     * Compared and hashed by bit pattern rather than with ==, which changes the outcome for zero
     * and NaN values.
     */
    public double x;
    public double y;
    public String groupName;
    public String notes;

    public WorkflowBlockAesthetics() {
    }
    
    /**
     * Takes the four values straight from the block, and a null block throws NullPointerException.
     */
    public WorkflowBlockAesthetics(Block block) {
        this.x = block.x;
        this.y = block.y;
        this.groupName = block.groupName;
        this.notes = block.notes;
    }

    @Override
    @GeneratedMember
    public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
        final WorkflowBlockAesthetics that = (WorkflowBlockAesthetics) obj;

        // Comparing bits makes NaN equal to NaN and treats 0.0 and -0.0 as different, the opposite
        // of ==. This keeps equality consistent with hashCode.
        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(that.x)) {
            return false;
        }
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(that.y)) {
            return false;
        }
        // Strings pass when identical or both null. A null on one side, or an equals mismatch,
        // returns false.
        if (this.groupName != that.groupName && (this.groupName == null || that.groupName == null || !this.groupName.equals(that.groupName))) {
            return false;
        }
        if (this.notes != that.notes && (this.notes == null || that.notes == null || !this.notes.equals(that.notes))) {
            return false;
        }
        return true;
    }

    /** Whether the other block's looks differ from these in the fields that the filter takes in (ProjectChangeDiffer). */
    public boolean differsIn(final WorkflowBlockAesthetics other, final com.quarelia.bean.FieldFilter filter) {
        // The filter is passed unchanged to the inherited contentEquals, so which fields count is
        // decided there.
        return !contentEquals(other, filter);
    }

    @Override
    @GeneratedMember
    public boolean isEqualTo(final Bean obj) {
        final WorkflowBlockAesthetics that = (WorkflowBlockAesthetics) obj;

        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(that.x)) {
            return false;
        }
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(that.y)) {
            return false;
        }
        if (this.groupName != that.groupName && (this.groupName == null || that.groupName == null || !this.groupName.equals(that.groupName))) {
            return false;
        }
        if (this.notes != that.notes && (this.notes == null || that.notes == null || !this.notes.equals(that.notes))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        int hash = 1;
        // Each double is folded the way Double.hashCode does it. 0.0 has all-zero bits and
        // contributes 0, while -0.0 has only the sign bit set and contributes -2147483648 after
        // the XOR of its two halves.
        long p0 = Double.doubleToLongBits(x);
        hash = hash * 31 + (int)(p0 ^ (p0 >>> 32));
        long p1 = Double.doubleToLongBits(y);
        hash = hash * 31 + (int)(p1 ^ (p1 >>> 32));
        hash = hash * 31 + (this.groupName == null ? 0 : this.groupName.hashCode());
        hash = hash * 31 + (this.notes == null ? 0 : this.notes.hashCode());
        return hash;
    }

    @GeneratedMember
    @Override
    public Bean copy() {
        return new WorkflowBlockAesthetics(this, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(final WorkflowBlockAesthetics copyFrom) {
        this.x = copyFrom.x;
        this.y = copyFrom.y;
        this.groupName = copyFrom.groupName;
        this.notes = copyFrom.notes;
    }

    /**
     * The marker argument is not read, and values are assigned exactly as in copyFieldsFrom.
     */
    public WorkflowBlockAesthetics(final WorkflowBlockAesthetics copyFrom, final ArgumentHolder marker) {
        this.x = copyFrom.x;
        this.y = copyFrom.y;
        this.groupName = copyFrom.groupName;
        this.notes = copyFrom.notes;
    }
}
