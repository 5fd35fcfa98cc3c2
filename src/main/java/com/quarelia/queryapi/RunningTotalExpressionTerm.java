/*
 * Holds one signed term of a running-total expression: a member value, which may be null for a
 * no-value grouping member, and a flag telling whether it is subtracted or added. The two equality
 * methods check for the same reference, then for null, then for the same runtime class, before
 * handing the values to BeanEquality (nested or plain). Copying deep-copies the member value
 * through BeanCopier, so a copy does not share it with its source.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AllowedTypes;
import com.quarelia.bean.restapi.ApiDescription;
import com.quarelia.bean.restapi.ApiType;

import java.util.Date;

@ApiDescription("Single term in a running-total expression. Carries the member "
        + "value and whether it is added or subtracted.")
@TypeInfo(group = "QueryApi", value = "RunningTotalExpressionTerm")
@BeanOptions(exposure = Visibility.EXCLUDE)
@ApiType
public class RunningTotalExpressionTerm extends QueryApiBean {

    @ApiDescription("Typed first-tier member value for this term. Null represents a "
            + "no-value grouping member.")
    @AllowedTypes({String.class, Number.class, Date.class, ValueRange2.class})
    public Object memberValue;

    @ApiDescription("True if this member value is subtracted in the running total; false if added.")
    public boolean subtract;

    public RunningTotalExpressionTerm() {}

    /**
     * Stores the value as given, with no type check or copy.
     */
    public RunningTotalExpressionTerm(Object memberValue, boolean subtract) {
        this.memberValue = memberValue;
        this.subtract = subtract;
    }

    @Override
    @GeneratedMember
    public boolean equalsWithNested(Bean obj, NestedFilter filterForNested) {
        RunningTotalExpressionTerm other = (RunningTotalExpressionTerm) obj;
        if (memberValue != other.memberValue) {
            if (memberValue == null || other.memberValue == null) return false;
            // Values of different runtime classes are unequal before BeanEquality runs; an Integer
            // 5 and a Long 5 return false here.
            if (memberValue.getClass() != other.memberValue.getClass()) return false;
            if (!BeanEquality.equalsNested(memberValue, other.memberValue, filterForNested)) return false;
        }
        if (subtract != other.subtract) return false;
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsValue(Bean obj) {
        RunningTotalExpressionTerm other = (RunningTotalExpressionTerm) obj;
        if (memberValue != other.memberValue) {
            if (memberValue == null || other.memberValue == null) return false;
            if (memberValue.getClass() != other.memberValue.getClass()) return false;
            if (!BeanEquality.equalsValue(memberValue, other.memberValue)) return false;
        }
        if (subtract != other.subtract) return false;
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (memberValue == null ? 0 : memberValue.hashCode());
        result = prime * result + (subtract ? 1231 : 1237);
        return result;
    }

    public RunningTotalExpressionTerm(RunningTotalExpressionTerm copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // The null check comes first, so BeanCopier is called only with a non-null value.
        this.memberValue = copyFrom.memberValue == null ? null : BeanCopier.copy(Object.class, copyFrom.memberValue);
        this.subtract = copyFrom.subtract;
    }

    @GeneratedMember
    protected void copyFrom(RunningTotalExpressionTerm copyFrom) {
        super.copyFrom(copyFrom);
        this.memberValue = copyFrom.memberValue == null ? null : BeanCopier.copy(Object.class, copyFrom.memberValue);
        this.subtract = copyFrom.subtract;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new RunningTotalExpressionTerm(this, null);
    }
}
