/*
 * Stores how a data source reacts when its data changes: a mode, a forced-refresh interval, a
 * polling interval and a hidden configuration error message. Column conditions tie each interval's
 * visibility to the mode: the refresh interval is for FORCE_REFRESH and the polling interval for
 * AUTO_DETECT. Equality, hashing and copy construction go field by field, and subclasses extend
 * them by calling these versions first.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ControlType;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@TypeInfo(group="DataManagerApi", value="DataChangeDetectionOptions")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE)
@RestApiSpec(@ApiInfo(title="Data change detection", 
	value = {@RestApiTypeDoc(params = @RestMethodOptions(value = "changeDetection", readOnly = true)), 
	  @RestApiTypeDoc(params = @RestMethodOptions(value = "changeDetectPollingIntervalMins", cardinality = Cardinality.HALF)),
	  @RestApiTypeDoc(params = @RestMethodOptions(value = "refreshIntervalMins", cardinality = Cardinality.HALF)) 
	  }))

public class DataChangeDetectionOptions extends ReflectiveBean {
	// Defaults to NONE, so on a fresh instance neither interval field below meets its display
	// condition.
	@ColumnSpec(label = "Behaviour", controlType = ControlType.LIST, 
	hint = "Determines Omniscope behaviour to check / detect when data changes in order to refresh the report's "
		+ "views linked to a data source, or to signal the user about fresher data available.")
			public ChangeDetectionMode changeDetection = ChangeDetectionMode.NONE;
			// Allowed range runs from 1 to the largest int value, written as a double bound; the
			// default is 5 minutes.
			@ColumnSpec(label = "Refresh interval (minutes)", hint = "How often Omniscope will assume data has changed resulting in an auto-refresh of all reports views linked to this source.  N.B. If data changes more frequently, inconsistent data may be shown.", min = 1.0, max = 2.147483647E09,
				conditions = @RestParameter(name = "changeDetection", matchMode = ConditionOperator.EQUALS, suffix = "FORCE_REFRESH"))
			public int refreshIntervalMins = 5;
			// Same range and default as the refresh interval, but its condition names AUTO_DETECT
			// instead of FORCE_REFRESH.
			@ColumnSpec(label = "Polling Interval (minutes)", hint = "How often Omniscope will check if data has changed.", min = 1.0, max = 2.147483647E09,
				conditions = @RestParameter(name = "changeDetection", matchMode = ConditionOperator.EQUALS, suffix = "AUTO_DETECT"))
			public int changeDetectPollingIntervalMins = 5; 
			// Hidden from the column layout; null means no error, and it still takes part in
			// equality and hashing like the visible fields.
			@ColumnSpec(hidden=true)
			public String changeDetectionConfigError = null;

	/** These options as the kind of change detection options that the caller reads (a block type's own kind). */
	@SuppressWarnings("unchecked")
	public <T extends DataChangeDetectionOptions> T get() {
		// The cast is unchecked, so requesting a subclass type this object does not have compiles
		// but throws ClassCastException where the result is assigned.
		return (T) this;
	}

	public DataChangeDetectionOptions() {
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		// The caller must pass a DataChangeDetectionOptions or the cast throws; the filter goes
		// unused because none of these fields is a nested bean.
		DataChangeDetectionOptions other = (DataChangeDetectionOptions) obj;
		if (changeDetection != other.changeDetection) {
			return false;
		}
		if (refreshIntervalMins != other.refreshIntervalMins) {
			return false;
		}
		if (changeDetectPollingIntervalMins != other.changeDetectPollingIntervalMins) {
			return false;
		}
		// Strings match when they are the same reference, both null, or equal in content; exactly
		// one null is a mismatch.
		if (changeDetectionConfigError != other.changeDetectionConfigError && (changeDetectionConfigError == null
				|| other.changeDetectionConfigError == null
				|| !changeDetectionConfigError.equals(other.changeDetectionConfigError))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj) {
		DataChangeDetectionOptions other = (DataChangeDetectionOptions) obj;
		if (changeDetection != other.changeDetection) {
			return false;
		}
		if (refreshIntervalMins != other.refreshIntervalMins) {
			return false;
		}
		if (changeDetectPollingIntervalMins != other.changeDetectPollingIntervalMins) {
			return false;
		}
		if (changeDetectionConfigError != other.changeDetectionConfigError && (changeDetectionConfigError == null
				|| other.changeDetectionConfigError == null
				|| !changeDetectionConfigError.equals(other.changeDetectionConfigError))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Seeds with 1 and multiplies by 31 before adding each field; the mode adds its ordinal or
		// 0 when null, the two ints add their own values, and a null error string adds 0.
		return (((1 * 31 + (changeDetection == null ? 0 : changeDetection.ordinal())) * 31 + refreshIntervalMins) * 31
				+ changeDetectPollingIntervalMins) * 31
				+ (changeDetectionConfigError == null ? 0 : changeDetectionConfigError.hashCode());
	}

	// Plain field-for-field copy with the marker ignored; the values are an enum, ints and a
	// String, so the copy shares nothing mutable.
	public DataChangeDetectionOptions(DataChangeDetectionOptions copyFrom, CopyMarker marker) {
		changeDetection = copyFrom.changeDetection;
		refreshIntervalMins = copyFrom.refreshIntervalMins;
		changeDetectPollingIntervalMins = copyFrom.changeDetectPollingIntervalMins;
		changeDetectionConfigError = copyFrom.changeDetectionConfigError;
	}

	@GeneratedMember
	protected void copyFieldsFrom(DataChangeDetectionOptions copyFrom) {
		changeDetection = copyFrom.changeDetection;
		refreshIntervalMins = copyFrom.refreshIntervalMins;
		changeDetectPollingIntervalMins = copyFrom.changeDetectPollingIntervalMins;
		changeDetectionConfigError = copyFrom.changeDetectionConfigError;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new DataChangeDetectionOptions(this, null);
	}
}
