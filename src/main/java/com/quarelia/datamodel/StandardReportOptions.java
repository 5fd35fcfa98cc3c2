/*
 * Defines a standard report: a date range, an optional custom date window, filters, chosen
 * dimensions, metrics, rich media events and hidden activity options, on top of the custom report
 * settings. The no-argument constructor gives every field a default value or an empty list, so a
 * fresh instance holds no nulls. Equality, hashing and copying each call the CustomReportOptions
 * version first and then walk these fields in the same order. Copies build new nested option
 * objects through their copy constructors and pass each list through ListCopier.copy, and
 * getActivityGroups reads through the activity options.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(group="DataManagerApi", value="DoubleClickStandardReportOptions", description="Standard")
public class StandardReportOptions extends CustomReportOptions {
	
	/**
	 * Defaults to TODAY; the visibleWhen condition on customDateRangeOptions refers to this field
	 * with the CUSTOM suffix.
	 */
	@ColumnSpec(label="Date range", description="Any fixed dates specified here are in UTC", order=101.0f)
	public DateRangeType2	dateRangeType;
	
	@ColumnSpec(label="Custom date range", order=102.0f, visibleWhen={@RestParameter(name="dateRangeType", suffix="CUSTOM")})
	public DateRangeOptions	customDateRangeOptions;

	@ColumnSpec(label="Filters", order=103.0f, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public ArrayList<DoubleClickStandardFilterOptions>		dimensionFilters;

	@ColumnSpec(label="Dimensions", fieldType=FieldType2.CHOICE, forListField=true, selection=SelectionMode.MULTI, 
	            referenceType="DoubleClickStandardDimension",
	            dependsOn=@DependsOn(value="/", path={"oauthOptions","profile"}),
	            order=104.0f, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public ArrayList<String>	dimensions;
	
	@ColumnSpec(label="Metrics", fieldType=FieldType2.CHOICE, forListField=true, selection=SelectionMode.MULTI,
	            referenceType="DoubleClickStandardMetric",
	            dependsOn=@DependsOn(value="/", path={"oauthOptions","profile"}),
	            order=105.0f, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public ArrayList<String>	metrics;

	/**
	 * Hidden from the form; it supplies the activity groups that getActivityGroups returns.
	 */
	@ColumnSpec(order=106.0f, label="Activity options", hidden=true)
	public DoubleClickStandardReportActivityOptions	activityOptions;

	@ColumnSpec(label="Rich media events", fieldType=FieldType2.CHOICE, forListField=true, selection=SelectionMode.MULTI,
			    referenceType="DoubleClickRichMediaEvent",
	            dependsOn=@DependsOn(value="/", path={"oauthOptions","profile"}),
	            order=107.0f, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public ArrayList<String>	richMediaEvents;


	public StandardReportOptions() {
		this.dateRangeType = DateRangeType2.TODAY;
		this.customDateRangeOptions = new DateRangeOptions();
		// Lists start empty rather than null, so callers can add to a new instance without a null
		// check.
		this.dimensionFilters = new ArrayList<DoubleClickStandardFilterOptions>();
		this.dimensions = new ArrayList<String>();
		this.metrics = new ArrayList<String>();
		this.activityOptions = new DoubleClickStandardReportActivityOptions();
		this.richMediaEvents = new ArrayList<String>();
	}
	
	
	@Override
	public ReportOptionsKind getReportType()
	{
		// Every instance reports the same shared ReportCriteriaBuilder.INSTANCE as its kind.
		return ReportCriteriaBuilder.INSTANCE;
	}

	@Override
	public List<String> getActivityGroups()
	{
		// Returns the nested list itself, so edits made through it change this object; it throws
		// NullPointerException if activityOptions has been set to null.
		return activityOptions.activityGroups;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.fieldsEqual(obj, filterForNested))
			return false;
		// obj must be a StandardReportOptions here, or the cast throws ClassCastException.
		StandardReportOptions other = (StandardReportOptions) obj;
		// Enum constants are singletons, so reference comparison is equality here.
		if (dateRangeType != other.dateRangeType)
			return false;
		// Nested beans are compared through BeanUtils3 with the same filterForNested policy, so
		// the policy reaches nested levels; the same reference or both null counts as equal.
		if (customDateRangeOptions != other.customDateRangeOptions && (customDateRangeOptions == null
				|| other.customDateRangeOptions == null
				|| !BeanUtils3.equalBeans(customDateRangeOptions, other.customDateRangeOptions, filterForNested)))
			return false;
		// Lists must also be the same concrete class, so an ArrayList and a subclass of ArrayList
		// with equal contents still differ.
		if (dimensionFilters != other.dimensionFilters && (dimensionFilters == null || other.dimensionFilters == null
				|| dimensionFilters.getClass() != other.dimensionFilters.getClass()
				|| !BeanUtils3.equalLists(dimensionFilters, other.dimensionFilters, filterForNested)))
			return false;
		if (dimensions != other.dimensions && (dimensions == null || other.dimensions == null
				|| dimensions.getClass() != other.dimensions.getClass()
				|| !BeanUtils3.equalLists(dimensions, other.dimensions, filterForNested)))
			return false;
		if (metrics != other.metrics && (metrics == null || other.metrics == null
				|| metrics.getClass() != other.metrics.getClass()
				|| !BeanUtils3.equalLists(metrics, other.metrics, filterForNested)))
			return false;
		if (activityOptions != other.activityOptions && (activityOptions == null || other.activityOptions == null
				|| !BeanUtils3.equalBeans(activityOptions, other.activityOptions, filterForNested)))
			return false;
		if (richMediaEvents != other.richMediaEvents && (richMediaEvents == null || other.richMediaEvents == null
				|| richMediaEvents.getClass() != other.richMediaEvents.getClass()
				|| !BeanUtils3.equalLists(richMediaEvents, other.richMediaEvents, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		if (!super.fieldsEqual(obj))
			return false;
		StandardReportOptions other = (StandardReportOptions) obj;
		if (dateRangeType != other.dateRangeType)
			return false;
		// Without a policy, nested beans are compared through their own one-argument fieldsEqual
		// instead of BeanUtils3.
		if (customDateRangeOptions != other.customDateRangeOptions && (customDateRangeOptions == null
				|| other.customDateRangeOptions == null
				|| !customDateRangeOptions.fieldsEqual(other.customDateRangeOptions)))
			return false;
		// The one-argument list comparison keeps the same-class check.
		if (dimensionFilters != other.dimensionFilters && (dimensionFilters == null || other.dimensionFilters == null
				|| dimensionFilters.getClass() != other.dimensionFilters.getClass()
				|| !BeanUtils3.equalLists(dimensionFilters, other.dimensionFilters)))
			return false;
		if (dimensions != other.dimensions && (dimensions == null || other.dimensions == null
				|| dimensions.getClass() != other.dimensions.getClass()
				|| !BeanUtils3.equalLists(dimensions, other.dimensions)))
			return false;
		if (metrics != other.metrics && (metrics == null || other.metrics == null
				|| metrics.getClass() != other.metrics.getClass() || !BeanUtils3.equalLists(metrics, other.metrics)))
			return false;
		if (activityOptions != other.activityOptions && (activityOptions == null || other.activityOptions == null
				|| !activityOptions.fieldsEqual(other.activityOptions)))
			return false;
		if (richMediaEvents != other.richMediaEvents && (richMediaEvents == null || other.richMediaEvents == null
				|| richMediaEvents.getClass() != other.richMediaEvents.getClass()
				|| !BeanUtils3.equalLists(richMediaEvents, other.richMediaEvents)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		ReportCriteriaBuilder.prepare();
		// The enum contributes its ordinal instead of Enum.hashCode, which is identity-based, so
		// the value stays stable across runs. Each field is folded in with the 31 multiplier, and
		// a null field gives 0. E.g. super hash 1, dateRangeType ordinal 2 and every other field
		// null gives 33*31^6, wrapping in int arithmetic.
		int result = ((((((super.hashCode() * 31 + (dateRangeType == null ? 0 : dateRangeType.ordinal())) * 31
				+ (customDateRangeOptions == null ? 0 : customDateRangeOptions.hashCode())) * 31
				+ (dimensionFilters == null ? 0 : dimensionFilters.hashCode())) * 31
				+ (dimensions == null ? 0 : dimensions.hashCode())) * 31 + (metrics == null ? 0 : metrics.hashCode()))
				* 31 + (activityOptions == null ? 0 : activityOptions.hashCode())) * 31
				+ (richMediaEvents == null ? 0 : richMediaEvents.hashCode());
		if (Bean.getCurrent() == null)
			ReportCriteriaBuilder.register(new Bean[4]);
		return result;
	}

	public StandardReportOptions(StandardReportOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		dateRangeType = copyFrom.dateRangeType;
		// The nested date range gets a new instance through its copy constructor, so the copy
		// holds its own DateRangeOptions rather than the source's; a null source field stays null.
		customDateRangeOptions = copyFrom.customDateRangeOptions == null ? null
				: new DateRangeOptions(copyFrom.customDateRangeOptions, null);
		// Each list goes through ListCopier.copy, and a null list stays null instead of becoming
		// empty.
		dimensionFilters = copyFrom.dimensionFilters == null ? null : ListCopier.copy(copyFrom.dimensionFilters);
		dimensions = copyFrom.dimensions == null ? null : ListCopier.copy(copyFrom.dimensions);
		metrics = copyFrom.metrics == null ? null : ListCopier.copy(copyFrom.metrics);
		activityOptions = copyFrom.activityOptions == null ? null
				: new DoubleClickStandardReportActivityOptions(copyFrom.activityOptions, null);
		richMediaEvents = copyFrom.richMediaEvents == null ? null : ListCopier.copy(copyFrom.richMediaEvents);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(StandardReportOptions copyFrom)
	{
		// Same field handling as the copy constructor, but applied to an existing instance: its
		// nested objects and lists are replaced, not written into.
		super.copyFieldsFrom(copyFrom);
		dateRangeType = copyFrom.dateRangeType;
		customDateRangeOptions = copyFrom.customDateRangeOptions == null ? null
				: new DateRangeOptions(copyFrom.customDateRangeOptions, null);
		dimensionFilters = copyFrom.dimensionFilters == null ? null : ListCopier.copy(copyFrom.dimensionFilters);
		dimensions = copyFrom.dimensions == null ? null : ListCopier.copy(copyFrom.dimensions);
		metrics = copyFrom.metrics == null ? null : ListCopier.copy(copyFrom.metrics);
		activityOptions = copyFrom.activityOptions == null ? null
				: new DoubleClickStandardReportActivityOptions(copyFrom.activityOptions, null);
		richMediaEvents = copyFrom.richMediaEvents == null ? null : ListCopier.copy(copyFrom.richMediaEvents);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		// Routes through the copy constructor, so copyBean and that constructor always produce the
		// same result.
		return new StandardReportOptions(this, null);
	}
}
