/*
 * Describes a field by name, query-API FieldType and free-text description, with value equality,
 * hashing and copy support. It has no nested beans, so equalsWithNested and equalsValue run the
 * same three comparisons and ignore the policy argument.
 */
package com.quarelia;

import com.quarelia.queryapi.FieldType;

public class FieldDescriptor extends com.quarelia.bean.restapi.AbstractEmptyBean {
    @com.quarelia.bean.FieldTagThree
    public String name;
    /**
     * Enum-typed, so equality compares constants by reference and hashing uses the ordinal.
     */
    @com.quarelia.bean.FieldTagThree
    public FieldType type;
    /**
     * Unlike name and type it carries no FieldTagThree marker, but it still takes part in equality
     * and hashing.
     */
    public String description;

    public FieldDescriptor() {
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // obj must be a FieldDescriptor or the cast throws ClassCastException. String fields match
        // when both are null or equal by String.equals.
        FieldDescriptor other = (FieldDescriptor) obj;
        
        // field name
        if (name != other.name 
            && (name == null || other.name == null || !name.equals(other.name))) return false;
                    
        // field type
        if (type != other.type) return false;
                    
        // field description
        if (description != other.description 
            && (description == null || other.description == null || !description.equals(other.description))) return false;
        
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean equalsValue(com.quarelia.bean.Bean obj) {
        FieldDescriptor other = (FieldDescriptor) obj;
        
        // field name
        if (name != other.name 
            && (name == null || other.name == null || !name.equals(other.name))) return false;
                    
        // field type
        if (type != other.type) return false;
                    
        // field description
        if (description != other.description 
            && (description == null || other.description == null || !description.equals(other.description))) return false;
        
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
        // The ordinal keeps the hash independent of the enum's identity hash. For name "id" with
        // null type and description: (31 + 3355) * 31 * 31 = 3253946.
        result = 31 * result + ((this.type == null) ? 0 : this.type.ordinal());
        result = 31 * result + ((this.description == null) ? 0 : this.description.hashCode());
        return result;
    }

    /**
     * Plain assignment is enough because every field is a String or an enum constant.
     */
    public FieldDescriptor(FieldDescriptor copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        this.name = copyFrom.name;
        this.type = copyFrom.type;
        this.description = copyFrom.description;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(FieldDescriptor copyFrom) {
        super.assignFrom(copyFrom);
        this.name = copyFrom.name;
        this.type = copyFrom.type;
        this.description = copyFrom.description;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        return new com.quarelia.FieldDescriptor(this, null);
    }
}
