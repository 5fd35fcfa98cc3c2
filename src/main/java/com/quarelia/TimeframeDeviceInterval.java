/*
 * Represents a device timeframe interval as an integer count plus a DatePart2 unit. Both equality
 * methods compare the two fields directly and ignore the null policy. The hash uses the unit's
 * ordinal, and copying transfers both fields as they are.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.DatePart2;

@TypeInfo(group="ProjectModel", aliases="Devices", value="TimeframeDeviceIntervalValue")
public class TimeframeDeviceInterval extends ReflectiveBean {
    @FieldTagThree
    public int interval;
    /**
     * Can be null. A null unit equals only another null unit and contributes 0 to the hash.
     */
    @FieldTagThree
    public DatePart2 unit;

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy) {
        TimeframeDeviceInterval timeframeDeviceInterval = (TimeframeDeviceInterval)bean;
        if (this.interval != timeframeDeviceInterval.interval) {
            return false;
        }
        // Enum constants are singletons, so comparing references is a full equality test here.
        if (this.unit != timeframeDeviceInterval.unit) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean bean) {
        TimeframeDeviceInterval timeframeDeviceInterval = (TimeframeDeviceInterval)bean;
        if (this.interval != timeframeDeviceInterval.interval) {
            return false;
        }
        if (this.unit != timeframeDeviceInterval.unit) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int n = 1;
        n = 31 * n + this.interval;
        // Using the ordinal rather than the enum's identity hash keeps the value the same from run
        // to run. For example, interval 3 with a unit of ordinal 2 gives 31*1+3=34, then
        // 31*34+2=1056.
        n = 31 * n + (this.unit == null ? 0 : this.unit.ordinal());
        return n;
    }

    public TimeframeDeviceInterval(TimeframeDeviceInterval timeframeDeviceInterval, ArgumentHolder argumentHolder) {
        // Both fields are immutable values or enum constants, so a shallow copy cannot leak shared
        // mutable state.
        this.interval = timeframeDeviceInterval.interval;
        this.unit = timeframeDeviceInterval.unit;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TimeframeDeviceInterval timeframeDeviceInterval) {
        this.interval = timeframeDeviceInterval.interval;
        this.unit = timeframeDeviceInterval.unit;
    }

    @Override
    @MethodAnnotation
    public Bean copyObject() {
        return new TimeframeDeviceInterval(this, null);
    }

    public TimeframeDeviceInterval() {
    }
}
