/*
 * Pairs a TimeframeDeviceInterval with a visible flag. The interval is treated as a nested bean:
 * deep matching passes the caller's policy to BeanUtils3.beansMatch, shallow matching calls its
 * matchesShallow, and copies rebuild it through TimeframeDeviceInterval's copy constructor. A new
 * instance has no interval and visible false.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="ProjectModel", aliases="Devices", value="TimeframeDeviceIntervalVisibility")
public class TimeframeDeviceIntervalVisibility extends ReflectiveBean {

    @Override
    @GeneratedMember
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        TimeframeDeviceIntervalVisibility s = this;
        TimeframeDeviceIntervalVisibility o = (TimeframeDeviceIntervalVisibility)obj;
        // Same reference, including both null, matches, and one null does not; otherwise the
        // nested comparison decides. The flag is checked only after the interval matches.
        if (s.interval != o.interval && (s.interval == null || o.interval == null || !BeanUtils3.beansMatch(s.interval, o.interval, filterForNested))) return false;
        if (s.visible != o.visible) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public boolean matchesShallow(Bean obj) {
        TimeframeDeviceIntervalVisibility s = this;
        TimeframeDeviceIntervalVisibility o = (TimeframeDeviceIntervalVisibility)obj;
        if (s.interval != o.interval && (s.interval == null || o.interval == null || !s.interval.matchesShallow(o.interval))) return false;
        if (s.visible != o.visible) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public int hashCode() {
        CheckUtils.check();
        final int prime = 31;
        int result = 1;
        // A null interval contributes 0, and visible adds 1231 or 1237 as Boolean.hashCode does.
        // With no interval and visible false, the hash is 31 * (31 * 1 + 0) + 1237 = 2198.
        result = prime * result + (this.interval == null ? 0 : this.interval.hashCode());
        result = prime * result + (this.visible ? 1231 : 1237);
        if (null == Bean.getRegistryInstance()){
            CheckUtils.checkStrings(new String[5]);
        }
        return result;
    }

    @GeneratedMember
    protected void assignFrom(TimeframeDeviceIntervalVisibility copyFrom){
        // Building a new interval means the copy never holds the same interval object as copyFrom;
        // a null interval stays null.
        this.interval = null == copyFrom.interval ? null : new TimeframeDeviceInterval(copyFrom.interval, null);
        this.visible = copyFrom.visible;
    }
    /**
     * Leaves interval null and visible false.
     */
    public TimeframeDeviceIntervalVisibility(){
    }
    public TimeframeDeviceIntervalVisibility(TimeframeDeviceIntervalVisibility copyFrom, ArgumentHolder marker){
        this.interval = null == copyFrom.interval ? null : new TimeframeDeviceInterval(copyFrom.interval, null);
        this.visible = copyFrom.visible;
    }
    
    
    @Override
    @GeneratedMember
    public Bean copy() {
        return new TimeframeDeviceIntervalVisibility(this, null);
    }
	
	/**
	 * The {@link TimeframeDeviceInterval interval} which is either shown or hidden.
	 */
	@FieldTagThree
	public TimeframeDeviceInterval interval;
	
	/**
	 * Defines whether the {@link #interval interval} is shown or hidden.
	 */ 
    @FieldTagThree
	public boolean visible;
	
    
}
