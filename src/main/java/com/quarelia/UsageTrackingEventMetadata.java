/*
 * A usage-tracking bean that pairs an app enum value with a map from event name to the list of
 * dimensions available for that event. It supplies filtered and unfiltered equality, a hash over
 * both fields, and copying that deep-copies the map while sharing the enum value.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "UsageTrackingApi", value = "UsageTrackingEventMetadata")
public class UsageTrackingEventMetadata extends ReflectiveBean {
    /**
     * Compared by identity and hashed by its ordinal, so null and each constant are told apart.
     */
    public UsageTrackingApp usageTrackingApp;

    @FieldTagThree
    @BeanProperty
    public HashMap<String, ArrayList<String>> eventNameToDimensionsAvailableMap = new HashMap<>();

    
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
    	UsageTrackingEventMetadata other = (UsageTrackingEventMetadata) obj;

        if (usageTrackingApp != other.usageTrackingApp) {
            return false;
        }
    	if (eventNameToDimensionsAvailableMap != other.eventNameToDimensionsAvailableMap && (eventNameToDimensionsAvailableMap == null || other.eventNameToDimensionsAvailableMap == null || eventNameToDimensionsAvailableMap.getClass() != other.eventNameToDimensionsAvailableMap.getClass() || !BeanUtils3.getField(eventNameToDimensionsAvailableMap, other.eventNameToDimensionsAvailableMap, filterForNested))) {
    		return false;
    	}
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualToUnfiltered(final Bean obj) {
    	UsageTrackingEventMetadata other = (UsageTrackingEventMetadata) obj;
      
    	if (usageTrackingApp != other.usageTrackingApp) {
    		return false;
    	}
        if (eventNameToDimensionsAvailableMap != other.eventNameToDimensionsAvailableMap && (eventNameToDimensionsAvailableMap == null || other.eventNameToDimensionsAvailableMap == null || eventNameToDimensionsAvailableMap.getClass() != other.eventNameToDimensionsAvailableMap.getClass() || !BeanUtils3.valuesEqual(eventNameToDimensionsAvailableMap, other.eventNameToDimensionsAvailableMap))) {
    		return false;
    	}
        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
    	int result = 1;
        
        result = result * 31 + (usageTrackingApp == null ? 0 : usageTrackingApp.ordinal());
        result = result * 31 + ((eventNameToDimensionsAvailableMap == null) ? 0 : eventNameToDimensionsAvailableMap.hashCode());

        return result;
    }
    
    /**
     * The enum value is shared and the map goes through ListCopier.deepCopy. The dummy argument is
     * not read.
     */
    public UsageTrackingEventMetadata(UsageTrackingEventMetadata copyFrom, ArgumentHolder dummy) {
	    usageTrackingApp = copyFrom.usageTrackingApp;
	    eventNameToDimensionsAvailableMap = copyFrom.eventNameToDimensionsAvailableMap == null ? null : ListCopier.deepCopy(copyFrom.eventNameToDimensionsAvailableMap);
    }

    /**
     * Overwrites both fields of an existing instance under the same copy rules as the copy
     * constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(UsageTrackingEventMetadata copyFrom) {    	
        usageTrackingApp = copyFrom.usageTrackingApp;
        eventNameToDimensionsAvailableMap = copyFrom.eventNameToDimensionsAvailableMap == null ? null : ListCopier.deepCopy(copyFrom.eventNameToDimensionsAvailableMap);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new UsageTrackingEventMetadata(this, null);
    }

    public UsageTrackingEventMetadata() {
    }
}
