/*
 * Describes a query over a list of QueryDevice entries plus a QueryRef and four boolean flags, as
 * a bean with value equality, a matching hash and copying. The two isEqualTo overloads and
 * hashCode visit the same six fields in the same order. The copy constructor and copyFields
 * duplicate all six, so a new field has to be added in all five places to keep equal beans hashing
 * equally and copies complete. Both copy paths rebuild ref through QueryRef's own copy constructor
 * and pass devices to ListCopier.copyList.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(group = "ProjectModel", value = "Query", aliases = "Devices")
public class DeviceQuery extends ReflectiveBean {
    public QueryRef ref;
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<QueryDevice> devices;
    @FieldTagThree
    public boolean readOnly;
    @FieldTagThree
    public boolean isFrozen;
    @FieldTagThree
    public boolean union;
    @FieldTagThree
    public boolean isBasket;

    /**
     * Starts with an empty devices list and all flags false, but leaves ref null. create() is the
     * factory that also fills in a fresh QueryRef.
     */
    public DeviceQuery() {
        this.devices = new ArrayList();
        this.readOnly = false;
        this.isFrozen = false;
        this.union = false;
        this.isBasket = false;
    }

    public static final DeviceQuery create() {
        DeviceQuery deviceQuery = new DeviceQuery();
        deviceQuery.ref = new QueryRef();
        return deviceQuery;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any, NullResultPolicy nullResultPolicy) {
        DeviceQuery deviceQuery = (DeviceQuery)any;
        // Each reference field passes when both sides are the same object, including both null. It
        // fails when only one side is null, and otherwise falls back to a deep comparison that
        // honours nullResultPolicy.
        if ((this.ref != deviceQuery.ref && (this.ref == null || deviceQuery.ref == null || !BeanEquality.deepEqualsObject(this.ref, deviceQuery.ref, nullResultPolicy)))) {
            return false;
        } else if ((this.devices != deviceQuery.devices && (this.devices == null || deviceQuery.devices == null || this.devices.getClass() != deviceQuery.devices.getClass() || !BeanEquality.deepEquals(this.devices, deviceQuery.devices, nullResultPolicy)))) {
            return false;
        } else if ((this.readOnly != deviceQuery.readOnly)) {
            return false;
        } else if ((this.isFrozen != deviceQuery.isFrozen)) {
            return false;
        } else if ((this.union != deviceQuery.union)) {
            return false;
        } else if ((this.isBasket != deviceQuery.isBasket)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any) {
        DeviceQuery deviceQuery = (DeviceQuery)any;
        // Without a policy, ref is compared through its own isEqualTo instead of BeanEquality.
        if ((this.ref != deviceQuery.ref && (this.ref == null || deviceQuery.ref == null || !this.ref.isEqualTo(deviceQuery.ref)))) {
            return false;
        } else if ((this.devices != deviceQuery.devices && (this.devices == null || deviceQuery.devices == null || this.devices.getClass() != deviceQuery.devices.getClass() || !BeanEquality.deepEquals(this.devices, deviceQuery.devices)))) {
            return false;
        } else if ((this.readOnly != deviceQuery.readOnly)) {
            return false;
        } else if ((this.isFrozen != deviceQuery.isFrozen)) {
            return false;
        } else if ((this.union != deviceQuery.union)) {
            return false;
        } else if ((this.isBasket != deviceQuery.isBasket)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean wasFlag = ReadFlags.isSet();
        int retval = 1;
        // A null ref or devices contributes 0, which agrees with the equality rule that two nulls
        // are equal.
        retval = 31 * retval + ((this.ref == null) ? 0 : this.ref.hashCode());
        retval = 31 * retval + ((this.devices == null) ? 0 : this.devices.hashCode());
        retval = 31 * retval + (this.readOnly ? 1231 : 1237);
        retval = 31 * retval + (this.isFrozen ? 1231 : 1237);
        retval = 31 * retval + (this.union ? 1231 : 1237);
        retval = 31 * retval + (this.isBasket ? 1231 : 1237);
        if (wasFlag) {
            Bean._DO_NOTHING(new String[4]);
        }
        return retval;
    }

    public DeviceQuery(DeviceQuery other, ArgumentHolder holder) {
        // A null ref or devices stays null in the copy rather than being replaced by defaults, so
        // a copy of a bean with a null list keeps a null list.
        this.ref = (other.ref == null) ? null : new QueryRef(other.ref, null);
        this.devices = (other.devices == null) ? null : ListCopier.copyList(other.devices);
        this.readOnly = other.readOnly;
        this.isFrozen = other.isFrozen;
        this.union = other.union;
        this.isBasket = other.isBasket;
    }

    @MethodAnnotation
    protected void copyFields(DeviceQuery other) {
        this.ref = (other.ref == null) ? null : new QueryRef(other.ref, null);
        this.devices = (other.devices == null) ? null : ListCopier.copyList(other.devices);
        this.readOnly = other.readOnly;
        this.isFrozen = other.isFrozen;
        this.union = other.union;
        this.isBasket = other.isBasket;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DeviceQuery(this, null);
    }
}
