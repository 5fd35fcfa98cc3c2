/*
 * A DeviceState subtype that adds a timeframe length and unit, defaulting to 1 DAY. Each
 * comparison, hash and copy step runs DeviceState's version first, then handles interval and unit.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.DatePart2;

@TypeInfo(group="ProjectModel", aliases="Devices", value="TimeframeDeviceState")
public class TimeframeDeviceState extends DeviceState {

    public int interval = 1;

    public DatePart2 unit = DatePart2.DAY;

    public TimeframeDeviceState() {
    }

    @Override
    @GeneratedMember
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matches(obj, filterForNested)) return false;
        TimeframeDeviceState o = (TimeframeDeviceState) obj;
        // The int and the enum are compared directly; a null unit matches only another null.
        if (this.interval != o.interval) return false;
        if (this.unit != o.unit) return false;
        return true;
    }

    @Override
    @GeneratedMember
    public boolean matchesShallow(Bean obj) {
        if (!super.matchesShallow(obj)) return false;
        TimeframeDeviceState o = (TimeframeDeviceState) obj;
        if (this.interval != o.interval) return false;
        if (this.unit != o.unit) return false;
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // interval enters the hash as it is, and unit by ordinal, with null giving 0. For example,
        // a base hash h with the defaults 1 and DAY gives 31 * (31 * h + 1) + DAY.ordinal().
        result = prime * result + interval;
        result = prime * result + (unit == null ? 0 : unit.ordinal());
        return result;
    }

    /**
     * Copy constructor behind copy(). It calls DeviceState's copy constructor for the base fields
     * before assigning these two.
     */
    public TimeframeDeviceState(TimeframeDeviceState copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.interval = copyFrom.interval;
        this.unit = copyFrom.unit;
    }

    @GeneratedMember
    protected void assignFrom(TimeframeDeviceState copyFrom) {
        super.assignFrom(copyFrom);
        this.interval = copyFrom.interval;
        this.unit = copyFrom.unit;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new TimeframeDeviceState(this, null);
    }
}
