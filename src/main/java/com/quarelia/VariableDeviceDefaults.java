/*
 * Holds the default for a variable device: a global flag and the default VariableDeviceState. The
 * no-argument constructor starts with global false and a fresh empty state, so a new instance has
 * a non-null state until another value is assigned. Comparison checks the flag first and then the
 * state. matches compares the state deeply with the caller's policy, and isEqualTo uses the
 * state's own isEqualTo. Copying rebuilds a non-null state with the VariableDeviceState copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "VariableDeviceDefaults")
public class VariableDeviceDefaults extends ReflectiveBean {

    /**
     * Whether the default is global.
     */
    @FieldTagThree
    public boolean global;


    /**
     * The default state for this device.
     */
    @FieldTagThree
    public VariableDeviceState state;

    public VariableDeviceDefaults() {
        this.global = false;
        this.state = new VariableDeviceState();
    }

    //<editor-fold defaultstate="collapsed" desc="generated code">
      
    
                                       
    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // The cast assumes obj is a non-null VariableDeviceDefaults, or it throws before any field
        // is compared.
        final VariableDeviceDefaults other = (VariableDeviceDefaults) obj;
        if (this.global != other.global) {
            return false;
        }
        // Identical state references, including two nulls, pass without a deeper check. Exactly
        // one null is a mismatch.
        if (this.state != other.state) {
            if (this.state == null || other.state == null) { 
                return false;
            }
            if (!BeanUtils3.deepEquals(this.state, other.state, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        final VariableDeviceDefaults other = (VariableDeviceDefaults) obj;
        if (this.global != other.global) {
            return false;
        }
        if (this.state != other.state) {
            if (this.state == null || other.state == null) { 
                return false;
            }
            if (!this.state.isEqualTo(other.state)) {
                return false;
            }
        }
        return true;
    }
  
    
    @GeneratedCode
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With global false and a null state, the result is 31*1+1237 = 1268, then 31*1268+0 =
        // 39308.
        result = prime * result + (global ? 1231 : 1237);
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        return result;
    }

    public VariableDeviceDefaults(VariableDeviceDefaults copyFrom, ArgumentHolder marker) {
        this.global = copyFrom.global;
        // A new VariableDeviceState is built, so the copy does not share the state object with the
        // source. A null state stays null.
        this.state = copyFrom.state == null ? null : new VariableDeviceState(copyFrom.state, null);
    }

    @GeneratedCode
    protected void copyFieldsFrom(VariableDeviceDefaults copyFrom) {
        this.global = copyFrom.global;
        this.state = copyFrom.state == null ? null : new VariableDeviceState(copyFrom.state, null);
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new VariableDeviceDefaults(this, null);
    }      
    
    //</editor-fold>

}
