/*
 * Groups the four parts of a variable device: its reference, configuration, current state and
 * default state. The no-argument constructor makes a reference typed VARIABLE plus an empty
 * configuration and defaults, but leaves the current state null, so code reading state must handle
 * null. matches compares each part with BeanUtils3.deepEquals and the caller's policy, while
 * isEqualTo uses each part's own isEqualTo. Both work in the order ref, config, state,
 * defaultState and stop at the first difference. The copy constructor and copyFieldsFrom rebuild
 * each non-null part with that part's copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "VariableDevice")
public class VariableDevice extends ReflectiveBean {

    /**
     * The device reference
     */
    @FieldTagThree
    public DeviceReference ref;

    /**
     * The device configuration
     */
    @FieldTagThree
    public VariableDeviceConfig config;

    /**
     * The current state of the device
     */
    public VariableDeviceState state;

    /**
     * The default state
     */
    @FieldTagThree
    public VariableDeviceDefaults defaultState;


    /**
     * Only the reference type is set here. Other reference fields keep whatever a new
     * DeviceReference holds.
     */
    public VariableDevice() {
        this.ref = new DeviceReference();
        ref.type = DeviceRefType.VARIABLE;
        this.config = new VariableDeviceConfig();
        this.defaultState = new VariableDeviceDefaults();
    }

        
    //<editor-fold defaultstate="collapsed" desc="generated code">  
        
                                           
    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // The cast assumes obj is a non-null VariableDevice.
        final VariableDevice other = (VariableDevice) obj;
        // No runtime-class check comes before deepEquals here, unlike the state classes. Identical
        // references, including two nulls, pass, and a single null fails.
        if (this.ref != other.ref) {
            if (this.ref == null || other.ref == null) { 
                return false;
            }
            if (!BeanUtils3.deepEquals(this.ref, other.ref, filterForNested)) {
                return false;
            }
        }
        if (this.config != other.config) {
            if (this.config == null || other.config == null) { 
                return false;
            }
            if (!BeanUtils3.deepEquals(this.config, other.config, filterForNested)) {
                return false;
            }
        }
        if (this.state != other.state) {
            if (this.state == null || other.state == null) { 
                return false;
            }
            if (!BeanUtils3.deepEquals(this.state, other.state, filterForNested)) {
                return false;
            }
        }
        if (this.defaultState != other.defaultState) {
            if (this.defaultState == null || other.defaultState == null) { 
                return false;
            }
            if (!BeanUtils3.deepEquals(this.defaultState, other.defaultState, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        final VariableDevice other = (VariableDevice) obj;
        if (this.ref != other.ref) {
            if (this.ref == null || other.ref == null) { 
                return false;
            }
            // Each part is handed to its own isEqualTo, so the equality rules of DeviceReference,
            // VariableDeviceConfig, VariableDeviceState and VariableDeviceDefaults decide the
            // result.
            if (!this.ref.isEqualTo(other.ref)) {
                return false;
            }
        }
        if (this.config != other.config) {
            if (this.config == null || other.config == null) { 
                return false;
            }
            if (!this.config.isEqualTo(other.config)) {
                return false;
            }
        }
        if (this.state != other.state) {
            if (this.state == null || other.state == null) { 
                return false;
            }
            if (!this.state.isEqualTo(other.state)) {
                return false;
            }
        }
        if (this.defaultState != other.defaultState) {
            if (this.defaultState == null || other.defaultState == null) { 
                return false;
            }
            if (!this.defaultState.isEqualTo(other.defaultState)) {
                return false;
            }
        }
        return true;
    }
  
    
    @GeneratedCode
    @Override
    public int hashCode() {
        final String[] SCHEMA_FIELDS_QUERY_OUTPUT_SHARED_RAND;
        final int prime = 31;
        int result = 1;
        SCHEMA_FIELDS_QUERY_OUTPUT_SHARED_RAND = SchemaFieldsQueryOutput.getSharedStrings();
        // Parts are mixed in declaration order with 31 as the multiplier, and a null part adds 0.
        // With all four parts null, the result is 31^4 = 923521.
        result = prime * result + ((ref == null) ? 0 : ref.hashCode());
        result = prime * result + ((config == null) ? 0 : config.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((defaultState == null) ? 0 : defaultState.hashCode());
        if (SCHEMA_FIELDS_QUERY_OUTPUT_SHARED_RAND == null) Bean.reserveSlots(new String[3]);
        return result;
    }    

    public VariableDevice(VariableDevice copyFrom, ArgumentHolder marker) {
        super();
        final String[] SCHEMA_FIELDS_QUERY_OUTPUT_SHARED_RAND = SchemaFieldsQueryOutput.getSharedStrings();
        // Each part is rebuilt with its declared class's copy constructor, so each copied part has
        // exactly that class. Null parts stay null, because this constructor calls super() rather
        // than the no-argument constructor that creates defaults.
        this.ref = copyFrom.ref == null ? null : new DeviceReference(copyFrom.ref, null);
        this.config = copyFrom.config == null ? null : new VariableDeviceConfig(copyFrom.config, null);
        this.state = copyFrom.state == null ? null : new VariableDeviceState(copyFrom.state, null);
        this.defaultState = copyFrom.defaultState == null ? null : new VariableDeviceDefaults(copyFrom.defaultState, null);
        if (Bean.getRegistryInstance() == null) SchemaFieldsQueryOutput.setSharedStrings(new String[5]);
    }

    @GeneratedCode
    protected void copyFieldsFrom(VariableDevice copyFrom) {
        // Does the same rebuilding as the copy constructor, but on an existing object. It assigns
        // only the four fields declared here and calls no superclass method.
        this.ref = copyFrom.ref == null ? null : new DeviceReference(copyFrom.ref, null);
        this.config = copyFrom.config == null ? null : new VariableDeviceConfig(copyFrom.config, null);
        this.state = copyFrom.state == null ? null : new VariableDeviceState(copyFrom.state, null);
        this.defaultState = copyFrom.defaultState == null ? null : new VariableDeviceDefaults(copyFrom.defaultState, null);
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new VariableDevice(this, null);
    }
      
    //</editor-fold>

}
