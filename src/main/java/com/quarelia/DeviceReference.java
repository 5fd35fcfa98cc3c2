/*
 * Identifies a device by an optional type, a list of field names, several optional string names
 * and a sequence number, as a bean with value equality, hashing and copying. Every field is
 * nullable and the constructor sets none of them, so a fresh instance has all seven fields null.
 * The two isEqualTo overloads, hashCode, the copy constructor and copyFields each walk the same
 * seven fields. A change to the field set must reach all of them to keep equal beans hashing
 * equally.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DeviceRef")
public class DeviceReference extends ReflectiveBean {
    @DeprecatedField
    public DeviceRefType type;
    @FieldMarkerF
    public ArrayList<String> fields;
    public String variable;
    public String namedGrouping;
    public String namedMeasure;
    public String namedField;
    /**
     * This is a boxed Integer, so null is a distinct value in equality and hashing rather than 0.
     */
    public Integer seqNumber;

    public DeviceReference() {

    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any, NullResultPolicy nullResultPolicy) {
        // A null argument throws NullPointerException at the first field read, and a Bean of
        // another class throws ClassCastException here.
        DeviceReference typeResult = (DeviceReference)any;
        // type is an enum, so identity comparison is enough and also treats two nulls as equal.
        if ((this.type != typeResult.type)) {
            return false;
        }
        else if ((this.fields != typeResult.fields && (this.fields == null || typeResult.fields == null || this.fields.getClass() != typeResult.fields.getClass() || !BeanEquality.deepEquals(this.fields, typeResult.fields, nullResultPolicy)))) {
            return false;
        }
        else if ((this.variable != typeResult.variable && (this.variable == null || typeResult.variable == null || !this.variable.equals(typeResult.variable)))) {
            return false;
        }
        else if ((this.namedGrouping != typeResult.namedGrouping && (this.namedGrouping == null || typeResult.namedGrouping == null || !this.namedGrouping.equals(typeResult.namedGrouping)))) {
            return false;
        }
        else if ((this.namedMeasure != typeResult.namedMeasure && (this.namedMeasure == null || typeResult.namedMeasure == null || !this.namedMeasure.equals(typeResult.namedMeasure)))) {
            return false;
        }
        else if ((this.namedField != typeResult.namedField && (this.namedField == null || typeResult.namedField == null || !this.namedField.equals(typeResult.namedField)))) {
            return false;
        }
        else if ((this.seqNumber != typeResult.seqNumber && (this.seqNumber == null || typeResult.seqNumber == null || !this.seqNumber.equals(typeResult.seqNumber)))) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any) {
        DeviceReference typeResult = (DeviceReference)any;
        if ((this.type != typeResult.type)) {
            return false;
        }
        else if ((this.fields != typeResult.fields && (this.fields == null || typeResult.fields == null || this.fields.getClass() != typeResult.fields.getClass() || !BeanEquality.deepEquals(this.fields, typeResult.fields)))) {
            return false;
        }
        else if ((this.variable != typeResult.variable && (this.variable == null || typeResult.variable == null || !this.variable.equals(typeResult.variable)))) {
            return false;
        }
        else if ((this.namedGrouping != typeResult.namedGrouping && (this.namedGrouping == null || typeResult.namedGrouping == null || !this.namedGrouping.equals(typeResult.namedGrouping)))) {
            return false;
        }
        else if ((this.namedMeasure != typeResult.namedMeasure && (this.namedMeasure == null || typeResult.namedMeasure == null || !this.namedMeasure.equals(typeResult.namedMeasure)))) {
            return false;
        }
        else if ((this.namedField != typeResult.namedField && (this.namedField == null || typeResult.namedField == null || !this.namedField.equals(typeResult.namedField)))) {
            return false;
        }
        else if ((this.seqNumber != typeResult.seqNumber && (this.seqNumber == null || typeResult.seqNumber == null || !this.seqNumber.equals(typeResult.seqNumber)))) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int retval = 1;
        // Mixes in the enum ordinal rather than Enum.hashCode, which is identity-based, so the
        // hash for a given type value is the same in every JVM run. Reordering the enum constants
        // changes it.
        retval = 31 * retval + ((this.type == null) ? 0 : this.type.ordinal());
        retval = 31 * retval + ((this.fields == null) ? 0 : this.fields.hashCode());
        retval = 31 * retval + ((this.variable == null) ? 0 : this.variable.hashCode());
        retval = 31 * retval + ((this.namedGrouping == null) ? 0 : this.namedGrouping.hashCode());
        retval = 31 * retval + ((this.namedMeasure == null) ? 0 : this.namedMeasure.hashCode());
        retval = 31 * retval + ((this.namedField == null) ? 0 : this.namedField.hashCode());
        retval = 31 * retval + ((this.seqNumber == null) ? 0 : this.seqNumber.hashCode());
        return retval;
    }

    public DeviceReference(DeviceReference other, ArgumentHolder holder) {
        this.type = other.type;
        // Only fields goes through ListCopier. The strings and the Integer are immutable and are
        // shared with the source, and type is an enum constant.
        this.fields = (other.fields == null) ? null : ListCopier.copyList(other.fields);
        this.variable = other.variable;
        this.namedGrouping = other.namedGrouping;
        this.namedMeasure = other.namedMeasure;
        this.namedField = other.namedField;
        this.seqNumber = other.seqNumber;
    }

    @MethodAnnotation
    protected void copyFields(DeviceReference other) {
        this.type = other.type;
        this.fields = (other.fields == null) ? null : ListCopier.copyList(other.fields);
        this.variable = other.variable;
        this.namedGrouping = other.namedGrouping;
        this.namedMeasure = other.namedMeasure;
        this.namedField = other.namedField;
        this.seqNumber = other.seqNumber;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DeviceReference(this, null);
    }
}
