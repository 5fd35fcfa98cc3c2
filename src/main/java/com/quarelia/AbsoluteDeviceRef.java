/*
 * Holds a full path to a device in three parts (a data table, a query and a device reference) and
 * gives it bean equality, hashing and deep copying. Instances are built empty, through of(), or by
 * copying. isComplete() tells whether all three parts are set, and the two type checks look only
 * at deviceRef. Both isEqualTo overloads and hashCode cover the same three fields in the same
 * order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "AbsoluteDeviceRef")
public class AbsoluteDeviceRef extends ReflectiveBean {

    /**
     * Each of the three parts may be null; the checks below treat a null part as not set rather
     * than failing.
     */
    public DataTableRef dataTableRef;
    public QueryRef queryRef;
    public DeviceReference deviceRef;

    public AbsoluteDeviceRef() {
    }

    /**
     * Returns true if
     * <ul>
     * <li>deviceRef points to a variable device</li>
     * </ul>
     */
    public boolean isVariable() {
        // A ref with no device part is reported as not variable instead of throwing.
        if (this.deviceRef == null) {
            return false;
        }
        return this.deviceRef.type == DeviceRefType.VARIABLE;
    }

    /**
     * Returns true if
     * <ul>
     * <li>deviceRef points to a named grouping, measure or field</li>
     * </ul>
     */
    public boolean isNamedGroupingMeasureOrField() {
        if (this.deviceRef == null) {
            return false;
        }
        // True for any of the three named kinds; VARIABLE or any other type gives false.
        return this.deviceRef.type == DeviceRefType.NAMED_GROUPING || this.deviceRef.type == DeviceRefType.NAMED_MEASURE || this.deviceRef.type == DeviceRefType.NAMED_FIELD;
    }

    /**
     * Each argument is passed through BeanUtils3.copyOf, and its result is stored in the matching
     * field.
     */
    public static AbsoluteDeviceRef of(DataTableRef dataTable, QueryRef query, DeviceReference device) {
        AbsoluteDeviceRef result = new AbsoluteDeviceRef();
        result.dataTableRef = BeanUtils3.copyOf(dataTable);
        result.queryRef = BeanUtils3.copyOf(query);
        result.deviceRef = BeanUtils3.copyOf(device);
        return result;
    }

    public boolean isComplete() {
        // False as soon as any one of the three parts is null.
        return this.dataTableRef != null && this.queryRef != null && this.deviceRef != null;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the three parts in fixed order, where a null part
        // adds 0. With all three null the result goes 1 → 31 → 961 → 29791.
        int result = 1;
        result = 31 * result + (this.dataTableRef == null ? 0 : this.dataTableRef.hashCode());
        result = 31 * result + (this.queryRef == null ? 0 : this.queryRef.hashCode());
        result = 31 * result + (this.deviceRef == null ? 0 : this.deviceRef.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if obj is not an AbsoluteDeviceRef. For each field,
        // the same reference (both null included) passes and exactly one null fails. Otherwise
        // BeanUtils3.equalsDeep decides, using the given policy.
        final AbsoluteDeviceRef other = (AbsoluteDeviceRef) obj;
        if (this.dataTableRef != other.dataTableRef && (this.dataTableRef == null || other.dataTableRef == null || !BeanUtils3.equalsDeep(this.dataTableRef, other.dataTableRef, filterForNested))) {
            return false;
        }
        if (this.queryRef != other.queryRef && (this.queryRef == null || other.queryRef == null || !BeanUtils3.equalsDeep(this.queryRef, other.queryRef, filterForNested))) {
            return false;
        }
        if (this.deviceRef != other.deviceRef && (this.deviceRef == null || other.deviceRef == null || !BeanUtils3.equalsDeep(this.deviceRef, other.deviceRef, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Same per-field rule as the policy overload, but each nested ref's own isEqualTo(Bean)
        // decides instead of BeanUtils3.equalsDeep.
        final AbsoluteDeviceRef other = (AbsoluteDeviceRef) obj;
        if (this.dataTableRef != other.dataTableRef && (this.dataTableRef == null || other.dataTableRef == null || !this.dataTableRef.isEqualTo((Bean) other.dataTableRef))) {
            return false;
        }
        if (this.queryRef != other.queryRef && (this.queryRef == null || other.queryRef == null || !this.queryRef.isEqualTo((Bean) other.queryRef))) {
            return false;
        }
        if (this.deviceRef != other.deviceRef && (this.deviceRef == null || other.deviceRef == null || !this.deviceRef.isEqualTo((Bean) other.deviceRef))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AbsoluteDeviceRef(this, null);
    }

    /**
     * The marker argument is not read. Each non-null part is rebuilt through its own copy
     * constructor, so the copy does not hold the same nested ref objects as copyFrom; null parts
     * stay null.
     */
    public AbsoluteDeviceRef(AbsoluteDeviceRef copyFrom, ArgumentHolder marker) {
        this.dataTableRef = (copyFrom.dataTableRef == null) ? null : new DataTableRef(copyFrom.dataTableRef, null);
        this.queryRef = (copyFrom.queryRef == null) ? null : new QueryRef(copyFrom.queryRef, null);
        this.deviceRef = (copyFrom.deviceRef == null) ? null : new DeviceReference(copyFrom.deviceRef, null);
    }

    @MethodAnnotation
    protected void copyFields(AbsoluteDeviceRef copyFrom) {
        // Does the same per-field rebuild as the copy constructor, but overwrites all three parts
        // of an existing instance.
        this.dataTableRef = (copyFrom.dataTableRef == null) ? null : new DataTableRef(copyFrom.dataTableRef, null);
        this.queryRef = (copyFrom.queryRef == null) ? null : new QueryRef(copyFrom.queryRef, null);
        this.deviceRef = (copyFrom.deviceRef == null) ? null : new DeviceReference(copyFrom.deviceRef, null);
    }

}
