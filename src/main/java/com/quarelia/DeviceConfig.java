/*
 * Holds a single flag, disablePerDeviceAdaptiveChoices, as a bean that can be compared, hashed and
 * copied. VariableDeviceConfig extends it and calls each of these methods first through super, so
 * this flag takes part in every comparison, hash and copy of a subclass instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DeviceConfig")
public class DeviceConfig extends ReflectiveBean {
    public boolean disablePerDeviceAdaptiveChoices;

    public DeviceConfig() {
        this.disablePerDeviceAdaptiveChoices = false;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any, NullResultPolicy nullResultPolicy) {
        // A null argument passes the cast and then throws NullPointerException on the field read.
        // A Bean of another class throws ClassCastException here.
        DeviceConfig deviceConfig = (DeviceConfig)any;
        if (this.disablePerDeviceAdaptiveChoices != deviceConfig.disablePerDeviceAdaptiveChoices) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any) {
        DeviceConfig deviceConfig = (DeviceConfig)any;
        if (this.disablePerDeviceAdaptiveChoices != deviceConfig.disablePerDeviceAdaptiveChoices) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int retval = 1;
        // Uses the same 1231/1237 values as Boolean.hashCode, so true gives 31*1+1231 = 1262 and
        // false gives 1268.
        retval = 31 * retval + (this.disablePerDeviceAdaptiveChoices ? 1231 : 1237);
        return retval;
    }

    public DeviceConfig(DeviceConfig other, ArgumentHolder holder) {
        this.disablePerDeviceAdaptiveChoices = other.disablePerDeviceAdaptiveChoices;
    }

    @MethodAnnotation
    protected void copyFields(DeviceConfig other) {
        this.disablePerDeviceAdaptiveChoices = other.disablePerDeviceAdaptiveChoices;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DeviceConfig(this, null);
    }
}
