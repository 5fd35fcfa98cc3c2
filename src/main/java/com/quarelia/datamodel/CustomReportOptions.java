/*
 * Holds the two settings shared by custom report definitions: a flag for saving the report to the
 * server and the report's name, on top of ReportOptionsBase. Each equality, hash and copy method
 * first delegates to the superclass and then handles these two fields, and subclasses chain the
 * same way. getActivityGroups throws here and must be overridden by any subclass that supports it.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.RestParameter;

/**
 * Common fields for custom report definitions.
 */
@TypeInfo(group="DataManagerApi", value="CustomReportOptions")
@TypeReference(ReportOptions.class)
public abstract class CustomReportOptions extends ReportOptionsBase {
	
	@ColumnSpec(label="Save report to server",
			description="Select this option if you want to save the report to the DoubleClick server. If you save the report it will be accessible through the ReportBuilder web interface and selectable in the report chooser.",
			order=1.0f)
	public boolean			saveReportToServer;
	
	@ColumnSpec(label="Report name", visibleWhen=@RestParameter(name="saveReportToServer", matchMode=ConditionOperator.IS_TRUE), order=2.0f)
	public String			reportName;
		
	
	public CustomReportOptions() {
		saveReportToServer = false;
		reportName = null;
	}
	
	public List<String> getActivityGroups()
	{
		throw new UnsupportedOperationException(); // Override me
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.fieldsEqual(obj, filterForNested))
			return false;
		// obj must be a CustomReportOptions here, or the cast throws ClassCastException.
		CustomReportOptions other = (CustomReportOptions) obj;
		if (saveReportToServer != other.saveReportToServer)
			return false;
		// Names match when they are the same reference (including both null) or equal strings;
		// exactly one null makes them differ.
		if (reportName != other.reportName
				&& (reportName == null || other.reportName == null || !reportName.equals(other.reportName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		if (!super.fieldsEqual(obj))
			return false;
		CustomReportOptions other = (CustomReportOptions) obj;
		if (saveReportToServer != other.saveReportToServer)
			return false;
		if (reportName != other.reportName
				&& (reportName == null || other.reportName == null || !reportName.equals(other.reportName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Booleans hash as 1231 or 1237, as Boolean.hashCode does; e.g. super hash 0, saved and no
		// name gives (0*31+1231)*31+0 = 38161.
		return (super.hashCode() * 31 + (saveReportToServer ? 1231 : 1237)) * 31
				+ (reportName == null ? 0 : reportName.hashCode());
	}

	public CustomReportOptions(CustomReportOptions copyFrom, ArgumentHolder marker) {
		// The null argument only selects the superclass copy constructor; String is immutable, so
		// sharing reportName with the source is enough.
		super(copyFrom, null);
		saveReportToServer = copyFrom.saveReportToServer;
		reportName = copyFrom.reportName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CustomReportOptions copyFrom)
	{
		// Unlike the copy constructor, this overwrites the fields of an existing instance,
		// superclass fields first.
		super.copyFieldsFrom(copyFrom);
		saveReportToServer = copyFrom.saveReportToServer;
		reportName = copyFrom.reportName;
	}

}
