/*
 * Holds the current value of a variable device on top of the inherited DeviceState fields. The
 * value is typed Object, while the REST options name Boolean, String, Number and Date. applyConfig
 * converts the value for date and number variables using the config's data type and leaves other
 * types untouched. matches and isEqualTo call the superclass first and require values of the same
 * runtime class. They then compare deeply with the caller's policy or shallowly, respectively.
 * Copying passes a non-null value through ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.ValueType;
import java.util.Date;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "VariableDeviceState")
public class VariableDeviceState extends DeviceState {

    /**
     * The value for this state
     */
    @RestFieldOptions({Boolean.class, String.class, Number.class, Date.class})
    public Object value;

         
    public VariableDeviceState() {
    }    

    /**
     * Converts the value to the config's data type for date and number variables.
     */
    public void applyConfig(VariableDeviceConfig config) throws RestApiException {
        // config must not be null, or reading dataType throws NullPointerException. A null
        // dataType matches neither constant, so the value is left unchanged.
        if (config.dataType == ValueType.DATE || config.dataType == ValueType.NUMBER) {
            // The converted result replaces value even when value was null. The target class comes
            // from dataType.type.
            value = InitHelper.convert(value, config.dataType.type);        
        }
    }
    
    //<editor-fold defaultstate="collapsed" desc="generated code">
      
    
                                
    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matches(obj, filterForNested)) {
            return false;
        }
        final VariableDeviceState other = (VariableDeviceState) obj;
        if (this.value != other.value) {
            if (this.value == null || other.value == null) { 
                return false;
            }
            // Values of different runtime classes never match, so a String "5" and an Integer 5
            // differ here.
            if (this.value.getClass() != other.value.getClass()) {
                return false;
            }
            if (!BeanUtils3.deepEquals(this.value, other.value, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final VariableDeviceState other = (VariableDeviceState) obj;
        if (this.value != other.value) {
            if (this.value == null || other.value == null) { 
                return false;
            }
            if (this.value.getClass() != other.value.getClass()) {
                return false;
            }
            if (!BeanUtils3.shallowEquals(this.value, other.value)) {
                return false;
            }
        }
        return true;
    }
  
    
    @GeneratedCode
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Starts from the superclass hash. A null value adds nothing beyond the multiplication by
        // 31.
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    public VariableDeviceState(VariableDeviceState copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // A null value stays null. Any other value is passed through ListCopier.copy with Object
        // as the target type, after the superclass constructor has copied the inherited fields.
        this.value = copyFrom.value == null ? null : ListCopier.copy(Object.class, copyFrom.value);
    }

    @GeneratedCode
    protected void copyFieldsFrom(VariableDeviceState copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.value = copyFrom.value == null ? null : ListCopier.copy(Object.class, copyFrom.value);
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new VariableDeviceState(this, null);
    }     
    
    //</editor-fold>
    
}
