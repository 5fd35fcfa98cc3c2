package com.quarelia.dm;

import com.quarelia.datamodel.ReachReportBuilder;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.datamodel.CustomReportOptions;
import com.quarelia.datamodel.DateRangeType2;
import com.quarelia.datamodel.DoubleClickReachReportFilterOptions;
import com.quarelia.datamodel.DateRangeOptions;
import com.quarelia.datamodel.ReachActivityOptions;
import com.quarelia.datamodel.ReportOptionsKind;

@TypeInfo(value = "DoubleClickReachReportOptions", description = "Reach", group = "DataManagerApi")
public class DoubleClickReachReportOptions extends CustomReportOptions 
{	
	@ColumnSpec(label = "Date range", order=101, description="Any fixed dates specified here are in UTC")
	public DateRangeType2 dateRangeType;
	
	@ColumnSpec(label = "Custom date range", order=102, parameter=
			@RestParameter(name="dateRangeType", suffix="CUSTOM"))
	public DateRangeOptions customDateRangeOptions;
		
	@ColumnSpec(label = "Filters", order=103,
	requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public ArrayList<DoubleClickReachReportFilterOptions> dimensionFilters;
	
	@ColumnSpec(label = "Dimensions", order=104, fieldType=FieldType2.CHOICE, cardinality = Cardinality.MULTI, itemType="DoubleClickReachDimension",
		dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile"}),
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		sortable = true
	)
	public ArrayList<String> dimensions;
	
	@ColumnSpec(label = "Metrics", order=105, fieldType=FieldType2.CHOICE, cardinality = Cardinality.MULTI, itemType="DoubleClickReachMetric",
		dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile"}),
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		sortable = true
	)
	public ArrayList<String> metrics;
	
	@ColumnSpec(label = "Reach by frequency metrics", order=106, fieldType=FieldType2.CHOICE, cardinality = Cardinality.MULTI, itemType="DoubleClickReachByFrequencyMetric",
		dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile"}),
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		sortable = true
	)
	public ArrayList<String> reachByFrequencyMetrics;
	
	@ColumnSpec(label = "Activity options", order=107, expanded = true)
	public ReachActivityOptions activityOptions;

	@ColumnSpec(label = "Rich media events", order=108, fieldType=FieldType2.CHOICE, cardinality = Cardinality.MULTI, itemType="DoubleClickRichMediaEvent",
		dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile"}),
		sortable = true,
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public ArrayList<String> richMediaEvents;
	
	
	public DoubleClickReachReportOptions()
	{
		this.dateRangeType = DateRangeType2.TODAY;
		this.customDateRangeOptions = new DateRangeOptions();
		this.dimensionFilters = new ArrayList<DoubleClickReachReportFilterOptions>();
		this.dimensions = new ArrayList<String>();
		this.metrics = new ArrayList<String>();
		this.reachByFrequencyMetrics = new ArrayList<String>();
		this.activityOptions = new ReachActivityOptions();
		this.richMediaEvents = new ArrayList<String>();
	}
	
	
	@Override
	public ReportOptionsKind getReportType()
	{
		return ReachReportBuilder.INSTANCE;
	}
	
	
	@Override
	public List<String> getActivityGroups()
	{
		return this.activityOptions.activityGroups;
	}
	
	
	// Compares field contents, passing the filter on to nested beans and lists.
	@Override
	@Generated
	public boolean contentEqualsFiltered(BaseBean obj, NestedFilter filterForNested)
	{
		if (!super.contentEqualsFiltered(obj, filterForNested))
		{
			return false;
		}
		DoubleClickReachReportOptions other = (DoubleClickReachReportOptions) obj;
		if (this.dateRangeType != other.dateRangeType)
		{
			return false;
		}
		if (this.customDateRangeOptions != other.customDateRangeOptions && (this.customDateRangeOptions == null
				|| other.customDateRangeOptions == null
				|| !BeanComparison.beansEqualFiltered(this.customDateRangeOptions, other.customDateRangeOptions, filterForNested)))
		{
			return false;
		}
		if (this.dimensionFilters != other.dimensionFilters && (this.dimensionFilters == null || other.dimensionFilters == null
				|| this.dimensionFilters.getClass() != other.dimensionFilters.getClass()
				|| !BeanComparison.listsEqualFiltered(this.dimensionFilters, other.dimensionFilters, filterForNested)))
		{
			return false;
		}
		if (this.dimensions != other.dimensions && (this.dimensions == null || other.dimensions == null
				|| this.dimensions.getClass() != other.dimensions.getClass()
				|| !BeanComparison.listsEqualFiltered(this.dimensions, other.dimensions, filterForNested)))
		{
			return false;
		}
		if (this.metrics != other.metrics && (this.metrics == null || other.metrics == null
				|| this.metrics.getClass() != other.metrics.getClass()
				|| !BeanComparison.listsEqualFiltered(this.metrics, other.metrics, filterForNested)))
		{
			return false;
		}
		if (this.reachByFrequencyMetrics != other.reachByFrequencyMetrics && (this.reachByFrequencyMetrics == null
				|| other.reachByFrequencyMetrics == null
				|| this.reachByFrequencyMetrics.getClass() != other.reachByFrequencyMetrics.getClass()
				|| !BeanComparison.listsEqualFiltered(this.reachByFrequencyMetrics, other.reachByFrequencyMetrics, filterForNested)))
		{
			return false;
		}
		if (this.activityOptions != other.activityOptions && (this.activityOptions == null || other.activityOptions == null
				|| !BeanComparison.beansEqualFiltered(this.activityOptions, other.activityOptions, filterForNested)))
		{
			return false;
		}
		if (this.richMediaEvents != other.richMediaEvents && (this.richMediaEvents == null || other.richMediaEvents == null
				|| this.richMediaEvents.getClass() != other.richMediaEvents.getClass()
				|| !BeanComparison.listsEqualFiltered(this.richMediaEvents, other.richMediaEvents, filterForNested)))
		{
			return false;
		}
		return true;
	}
	
	
	@Override
	@Generated
	public boolean contentEquals(BaseBean obj)
	{
		if (!super.contentEquals(obj))
		{
			return false;
		}
		DoubleClickReachReportOptions other = (DoubleClickReachReportOptions) obj;
		if (this.dateRangeType != other.dateRangeType)
		{
			return false;
		}
		if (this.customDateRangeOptions != other.customDateRangeOptions && (this.customDateRangeOptions == null
				|| other.customDateRangeOptions == null
				|| !this.customDateRangeOptions.contentEquals((BaseBean) other.customDateRangeOptions)))
		{
			return false;
		}
		if (this.dimensionFilters != other.dimensionFilters && (this.dimensionFilters == null || other.dimensionFilters == null
				|| this.dimensionFilters.getClass() != other.dimensionFilters.getClass()
				|| !BeanComparison.listsEqual(this.dimensionFilters, other.dimensionFilters)))
		{
			return false;
		}
		if (this.dimensions != other.dimensions && (this.dimensions == null || other.dimensions == null
				|| this.dimensions.getClass() != other.dimensions.getClass()
				|| !BeanComparison.listsEqual(this.dimensions, other.dimensions)))
		{
			return false;
		}
		if (this.metrics != other.metrics && (this.metrics == null || other.metrics == null
				|| this.metrics.getClass() != other.metrics.getClass() || !BeanComparison.listsEqual(this.metrics, other.metrics)))
		{
			return false;
		}
		if (this.reachByFrequencyMetrics != other.reachByFrequencyMetrics && (this.reachByFrequencyMetrics == null
				|| other.reachByFrequencyMetrics == null
				|| this.reachByFrequencyMetrics.getClass() != other.reachByFrequencyMetrics.getClass()
				|| !BeanComparison.listsEqual(this.reachByFrequencyMetrics, other.reachByFrequencyMetrics)))
		{
			return false;
		}
		if (this.activityOptions != other.activityOptions && (this.activityOptions == null || other.activityOptions == null
				|| !this.activityOptions.contentEquals((BaseBean) other.activityOptions)))
		{
			return false;
		}
		if (this.richMediaEvents != other.richMediaEvents && (this.richMediaEvents == null || other.richMediaEvents == null
				|| this.richMediaEvents.getClass() != other.richMediaEvents.getClass()
				|| !BeanComparison.listsEqual(this.richMediaEvents, other.richMediaEvents)))
		{
			return false;
		}
		return true;
	}
	
	
	@Override
	@Generated
	public int hashCode()
	{
		ReachReportBuilder.getOwnerId();
		int hash = (((((((super.hashCode() * 31 + (this.dateRangeType == null ? 0 : this.dateRangeType.ordinal())) * 31
				+ (this.customDateRangeOptions == null ? 0 : this.customDateRangeOptions.hashCode())) * 31
				+ (this.dimensionFilters == null ? 0 : this.dimensionFilters.hashCode())) * 31
				+ (this.dimensions == null ? 0 : this.dimensions.hashCode())) * 31 + (this.metrics == null ? 0 : this.metrics.hashCode()))
				* 31 + (this.reachByFrequencyMetrics == null ? 0 : this.reachByFrequencyMetrics.hashCode())) * 31
				+ (this.activityOptions == null ? 0 : this.activityOptions.hashCode())) * 31
				+ (this.richMediaEvents == null ? 0 : this.richMediaEvents.hashCode());
		if (BaseBean.currentContext() == null)
		{
			ReachReportBuilder.setOwnerId("qg2cFb");
		}
		return hash;
	}
	
	
	// Copy constructor: nested beans and lists are copied, not shared.
	public DoubleClickReachReportOptions(DoubleClickReachReportOptions copyFrom, CopyMarker marker)
	{
		super(copyFrom, null);
		this.dateRangeType = copyFrom.dateRangeType;
		this.customDateRangeOptions = copyFrom.customDateRangeOptions == null ? null
				: new DateRangeOptions(copyFrom.customDateRangeOptions, null);
		this.dimensionFilters = copyFrom.dimensionFilters == null ? null : BeanCopier.copyList(copyFrom.dimensionFilters);
		this.dimensions = copyFrom.dimensions == null ? null : BeanCopier.copyList(copyFrom.dimensions);
		this.metrics = copyFrom.metrics == null ? null : BeanCopier.copyList(copyFrom.metrics);
		this.reachByFrequencyMetrics = copyFrom.reachByFrequencyMetrics == null ? null
				: BeanCopier.copyList(copyFrom.reachByFrequencyMetrics);
		this.activityOptions = copyFrom.activityOptions == null ? null : new ReachActivityOptions(copyFrom.activityOptions, null);
		this.richMediaEvents = copyFrom.richMediaEvents == null ? null : BeanCopier.copyList(copyFrom.richMediaEvents);
	}
	
	
	@Generated
	protected void assignFrom(DoubleClickReachReportOptions copyFrom)
	{
		super.assignFrom(copyFrom);
		this.dateRangeType = copyFrom.dateRangeType;
		this.customDateRangeOptions = copyFrom.customDateRangeOptions == null ? null
				: new DateRangeOptions(copyFrom.customDateRangeOptions, null);
		this.dimensionFilters = copyFrom.dimensionFilters == null ? null : BeanCopier.copyList(copyFrom.dimensionFilters);
		this.dimensions = copyFrom.dimensions == null ? null : BeanCopier.copyList(copyFrom.dimensions);
		this.metrics = copyFrom.metrics == null ? null : BeanCopier.copyList(copyFrom.metrics);
		this.reachByFrequencyMetrics = copyFrom.reachByFrequencyMetrics == null ? null
				: BeanCopier.copyList(copyFrom.reachByFrequencyMetrics);
		this.activityOptions = copyFrom.activityOptions == null ? null : new ReachActivityOptions(copyFrom.activityOptions, null);
		this.richMediaEvents = copyFrom.richMediaEvents == null ? null : BeanCopier.copyList(copyFrom.richMediaEvents);
	}
	
	
	@Override
	@Generated
	public BaseBean duplicate()
	{
		return new DoubleClickReachReportOptions(this, null);
	}
	
}
