/*
 * Abstract base for reverse geocode options, holding the connected flag and the names of the input
 * fields that carry latitude and longitude. Subclasses add their service settings and name their
 * ServiceDataSource through getType.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestParameter;

/**
 * TypeReference names EsriReverseGeocodeReportOptions as a concrete subclass of this type.
 */
@TypeInfo(group = "DataManagerApi", value = "ReverseGeocodeReportOptions")
@TypeReference(EsriReverseGeocodeReportOptions.class)
public abstract class ReverseGeocodeReportOptions extends ReflectiveBean {

	/**
	 * Marked required and starts false; the latitude and longitude choices stay hidden until it is
	 * true.
	 */
	@ColumnSpec(required = true)
	public boolean connected = false;

	/**
	 * Accepts double, long or string input columns and suggests names such as latitude or ones
	 * starting with lat; sortOrder 2.1 puts it just before longitude at 2.2.
	 */
	@ColumnSpec(label = "Latitude field", 
			description="The field in the input data that contains the latitude values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			dataTypes = { DataType2.DOUBLE, DataType2.LONG, DataType2.STRING }, suggestedNames = { "latitude", "lat.*" }, sortOrder = 2.1f,
			visibleWhen = { @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE) }
			)
	public String latitude;

	@ColumnSpec(label = "Longitude field", 
			description = "The field in the input data that contains the longitude values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			dataTypes = { DataType2.DOUBLE, DataType2.LONG, DataType2.STRING }, suggestedNames = { "longitude", "lon.*" }, sortOrder = 2.2f,
			visibleWhen = { @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE) }
			)
	public String longitude;

	public ReverseGeocodeReportOptions() {
	}

	/** Copies the fields of another options; the marker argument only selects this overload. */
	protected ReverseGeocodeReportOptions(ReverseGeocodeReportOptions copyFrom, ArgumentHolder marker) {
		this.connected = copyFrom.connected;
		this.latitude = copyFrom.latitude;
		this.longitude = copyFrom.longitude;
	}

	public abstract ServiceDataSource getType();
}
