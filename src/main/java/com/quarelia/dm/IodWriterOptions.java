/*
 * Settings for writing an IOD data table. Three fields choose the compression, whether to append
 * to an existing file, and how dates shift across timezones when appending, and the date option is
 * shown only while appendMode is on. The constructor sets the defaults (fast compression, no
 * append, automatic date conversion), and getDescriptor always reports the Compat export format.
 * Equality, hashing and both copy paths cover the same three fields; enums are compared by
 * identity, which holds because each enum constant is a single instance.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ExportFormat;
import com.quarelia.datamodel.ExportFormats;
import com.quarelia.CompressionMode;
import com.quarelia.DateConversionBehaviour;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(
		group = "DataManagerApi",
		value = "IodWriterOptions",
		description = "Omniscope data table (.iod file)",
		label = "Optimised row based binary format for use in an Omniscope workflow." +"\n" +
				"Fast and small. Customisable compression and permissions."
		)
@RestApiSpec({
	// Two form sections, Format and Data, listing fields by name as strings, so a renamed field
	// must also be renamed here.
	@ApiInfo(
		path = "Format",
		value = @RestApiTypeDoc(params = @RestMethodOptions("."))
	),
	@ApiInfo(
		path = "Data",
		value = {
			@RestApiTypeDoc(params = @RestMethodOptions(value = "writeCompression", cardinality = Cardinality.TWO)),
			@RestApiTypeDoc(params = @RestMethodOptions("appendMode")),
			@RestApiTypeDoc(params = @RestMethodOptions("datesTzConversionBehaviour"))
		}
	)
})
public class IodWriterOptions extends FileWriterOptions {

	// With appendMode false by default, the timezone option stays hidden until appending is turned
	// on.
	public IodWriterOptions() {
		super();
		this.writeCompression = CompressionMode.FAST_COMPRESSION;
		this.appendMode = false;
		this.datesTzConversionBehaviour = DateConversionBehaviour.AUTO;
	}
	
	// -------------------------------------------------------------------------
	// ----------------------------------| Logic |------------------------------
	// -------------------------------------------------------------------------
	
	@Override
	public ExportFormat getDescriptor() {
		// Always reports the same export format, whatever the settings are.
		return ExportFormats.Compat;		
	}

	// -------------------------------------------------------------------------
	// ---------------------------------| Config |------------------------------
	// -------------------------------------------------------------------------

	@ColumnSpec(
			title = "Write compression",
			layout=Layout.LIST,
			description = "Whether the IOD should have compressed data, and which type of it."
	)
	public CompressionMode writeCompression;

	// This boolean gates datesTzConversionBehaviour through its visibleWhen.
	@ColumnSpec(
			title = "Append data",
			layout=Layout.COMPACT,
			description = "Whether to append incoming data to the existing IOD file or write it from scratch."
	)
	public boolean appendMode;

	@ColumnSpec(
			title = "Convert dates across timezones",
                        widget = WidgetType.DROPDOWN,
			description = "Relevant when appending to an existing IOD file created in a different timezone. Determines whether to convert date/time fields to preserve logical/local dates/times, or to leave date/time as the same absolute point in time ('timestamp' behaviour).",
			visibleWhen = @RestParameter(name = "appendMode", matchMode = ConditionOperator.IS_TRUE)
	)
	public DateConversionBehaviour datesTzConversionBehaviour;

	// -------------------------------------------------------------------------
	// --------------------------------| Bean |---------------------------------
	// -------------------------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(final Bean obj, NullResultPolicy filterForNested) {
		// The superclass version is not called, but it returns true for every pair, so the result
		// is the same.
		final IodWriterOptions other = (IodWriterOptions) obj;
		if (this.writeCompression != other.writeCompression) { return false; }
		if (this.appendMode != other.appendMode) { return false; }
		if (this.datesTzConversionBehaviour != other.datesTzConversionBehaviour) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final IodWriterOptions other = (IodWriterOptions) obj;
		if (this.writeCompression != other.writeCompression) { return false; }
		if (this.appendMode != other.appendMode) { return false; }
		if (this.datesTzConversionBehaviour != other.datesTzConversionBehaviour) { return false; }
		return true;
	}

	// Starts at 1, matching the constant that FileWriterOptions.hashCode returns. With both enums
	// null and appendMode false this gives ((1*31+0)*31+1237)*31+0 = 68138.
	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] cache = DataManagerCache.getCache();
		int __h = 1;
		// Enums contribute their ordinal, so reordering the constants of CompressionMode or
		// DateConversionBehaviour changes the hash values.
		__h = 31 * __h + (writeCompression == null ? 0 : writeCompression.ordinal());
		__h = 31 * __h + (appendMode ? 1231 : 1237);
		__h = 31 * __h + (datesTzConversionBehaviour == null ? 0 : datesTzConversionBehaviour.ordinal());
		if (cache == null) { Bean.setStringCache(new String[3]); }
		return __h;
	}

	// All three values are immutable (two enums and a boolean), so assigning them directly gives
	// an independent copy.
	public IodWriterOptions(final IodWriterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		writeCompression = copyFrom.writeCompression;
		appendMode = copyFrom.appendMode;
		datesTzConversionBehaviour = copyFrom.datesTzConversionBehaviour;
	}

	// Performs the same three assignments onto an existing instance, after the superclass step,
	// which copies nothing.
	@MethodAnnotation
	protected void copyFields(final IodWriterOptions copyFrom) {
		super.copyFields(copyFrom);
		writeCompression = copyFrom.writeCompression;
		appendMode = copyFrom.appendMode;
		datesTzConversionBehaviour = copyFrom.datesTzConversionBehaviour;
	}

	@Override
	@MethodAnnotation
	public Bean copy() { return new IodWriterOptions(this, null); }

}
