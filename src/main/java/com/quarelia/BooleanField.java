/*
 * Describes a boolean parameter whose default is false unless the public field is set, and whose
 * definition is always the shared BooleanTypeDescriptor instance. Equality, equivalence, hashing
 * and copying each defer to the superclass first and then add the single defaultValue flag, so
 * inherited state is always compared or copied before the local field.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class BooleanField extends ParameterDefinition<BooleanTypeDescriptor, BooleanField, BooleanNode, Boolean, CheckBoxEditor> {

    public boolean defaultValue = false;

    public BooleanField() {
    }

    @Override
    public BooleanTypeDescriptor getDefinition() {
        return BooleanTypeDescriptor.INSTANCE;
    }

    @Override
    public Boolean getDefaultValue() {
        // The primitive flag is autoboxed, so this never returns null.
        return defaultValue;
    }


    // <editor-fold defaultstate="collapsed" desc="Generated code">
    
    
    

    @Override @MethodAnnotation 
    public boolean deepEquals(final Bean rawThat, final NullResultPolicy filterForNested) {
        if (!super.deepEquals(rawThat,filterForNested)) {
            return false;
        }
        // Precondition: rawThat must be a BooleanField, or this cast throws ClassCastException.
        final BooleanField that = (BooleanField)rawThat;
        if (this.defaultValue != that.defaultValue) {
            return false;
        }
        return true;
    }

    @Override @MethodAnnotation 
    public boolean equivalent(final Bean rawThat) {
        if (!super.equivalent(rawThat)) {
            return false;
        }
        final BooleanField that = (BooleanField)rawThat;
        if (this.defaultValue != that.defaultValue) {
            return false;
        }
        return true;
    }

    @Override @MethodAnnotation 
    public int hashCode() {
        BooleanTypeDescriptor.getCheckValues();
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (this.defaultValue ? 1231 : 1237);
        if (Bean.getGuardState() == null) {
            BooleanTypeDescriptor.setCheckValues(new int[2]);
        }
        return result;
    }



    
    public BooleanField(final BooleanField original, final CopyMarker marker) {
        // Inherited state is copied before the flag; original must be non-null because its field
        // is read directly, and the marker is not read here.
        super(original,null);
        this.defaultValue = original.defaultValue;
    }

    
    
    @MethodAnnotation
    protected void copyFields(final BooleanField original) {
        // Unlike the copy constructor, this overwrites an existing instance in place, superclass
        // state first.
        super.copyFieldsFrom(original);
        this.defaultValue = original.defaultValue;
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker only selects the copy-constructor overload.
        return new BooleanField(this, null);
    }
    

    // </editor-fold>
}
