/*
 * Adds custom-report settings on top of SizmekReportOptions: an on/off switch for filtering by
 * conversion tags, the tag IDs chosen when that switch is on, lists of metrics and group-by
 * levels, and a time resolution. The report schema is always
 * CampaignPerformanceReportHandler.INSTANCE, whatever the fields hold. Equality, hashing, the copy
 * constructor and copyFieldsFrom all handle the superclass fields first and then this class's five
 * fields, so a new field must be added to each of them.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.dm._legacy.GroupByLevel;
import com.quarelia.dm._legacy.Metric2;
import java.util.ArrayList;

@TypeInfo(apiGroup = "DataManagerApi", value = "SizmekDynamicReportOptions", description = "Dynamic (custom)")
public class SizmekDynamicReportOptions extends SizmekReportOptions {

  /**
   * Off by default; conversionTagIds is shown only when this is true, through its IS_TRUE
   * condition.
   */
  @ColumnSpec(label = "Filter conversion tags")
  public boolean filterConversionTags = false;

  /**
   * Choices come from sizmekConversionTags and are declared as depending on the connection options
   * and on the report's advertiser filter and advertiser IDs, all given as paths relative to "..".
   */
  @ColumnSpec(fieldType = FieldType2.CHOICE, choicesSource = "sizmekConversionTags", multiple = true, label = "Conversion tags",
      dependsOn = @DependsOn(value = "..", paths = { "connectionOptions", "reportOptions/filterAdvertisers", "reportOptions/advertiserIds" }),
      condition = @RestParameter(name = "filterConversionTags", matchMode = ConditionOperator.IS_TRUE),
      requirement = @RestRequirementOptions(example = "Select one or more conversion tags."))
  public ArrayList<String> conversionTagIds = new ArrayList<String>();

  /**
   * Empty by default and optional, like groupByLevels.
   */
  @ColumnSpec(fieldType = FieldType2.CHOICE, label = "Metrics", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public ArrayList<Metric2> metrics = new ArrayList<Metric2>();

  @ColumnSpec(fieldType = FieldType2.CHOICE, label = "Group by levels", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public ArrayList<GroupByLevel> groupByLevels = new ArrayList<GroupByLevel>();

  /**
   * Has no ColumnSpec and defaults to DAILY.
   */
  public ReportResolution resolution = ReportResolution.DAILY;

  public SizmekDynamicReportOptions() {
  }

  @Override
  public ReportSourceBase getSchema() {
    // Returns the same handler whatever the option values are.
    return CampaignPerformanceReportHandler.INSTANCE;
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj, final NestedFilter filterForNested) {
    // The superclass fields are compared first, and any difference there ends the check before
    // this class's fields are read.
    if (!super.fieldsEqual(obj, filterForNested)) {
      return false;
    }
    final SizmekDynamicReportOptions other = (SizmekDynamicReportOptions) obj;
    if (filterConversionTags != other.filterConversionTags) {
      return false;
    }
    // Lists match when they are the same reference; otherwise a null on one side, a different list
    // class, or differing elements under the nested filter makes them unequal.
    if (conversionTagIds != other.conversionTagIds && (conversionTagIds == null || other.conversionTagIds == null
        || conversionTagIds.getClass() != other.conversionTagIds.getClass()
        || !BeanEquality.listsEqual(conversionTagIds, other.conversionTagIds, filterForNested))) {
      return false;
    }
    if (metrics != other.metrics && (metrics == null || other.metrics == null
        || metrics.getClass() != other.metrics.getClass()
        || !BeanEquality.listsEqual(metrics, other.metrics, filterForNested))) {
      return false;
    }
    if (groupByLevels != other.groupByLevels && (groupByLevels == null || other.groupByLevels == null
        || groupByLevels.getClass() != other.groupByLevels.getClass()
        || !BeanEquality.listsEqual(groupByLevels, other.groupByLevels, filterForNested))) {
      return false;
    }
    // Enum constants are compared by reference, which also matches two nulls.
    if (resolution != other.resolution) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj) {
    // Same order as the filtered overload, with the lists compared without a nested filter.
    if (!super.fieldsEqual(obj)) {
      return false;
    }
    final SizmekDynamicReportOptions other = (SizmekDynamicReportOptions) obj;
    if (filterConversionTags != other.filterConversionTags) {
      return false;
    }
    if (conversionTagIds != other.conversionTagIds && (conversionTagIds == null || other.conversionTagIds == null
        || conversionTagIds.getClass() != other.conversionTagIds.getClass()
        || !BeanEquality.listsEqual(conversionTagIds, other.conversionTagIds))) {
      return false;
    }
    if (metrics != other.metrics && (metrics == null || other.metrics == null
        || metrics.getClass() != other.metrics.getClass() || !BeanEquality.listsEqual(metrics, other.metrics))) {
      return false;
    }
    if (groupByLevels != other.groupByLevels && (groupByLevels == null || other.groupByLevels == null
        || groupByLevels.getClass() != other.groupByLevels.getClass()
        || !BeanEquality.listsEqual(groupByLevels, other.groupByLevels))) {
      return false;
    }
    if (resolution != other.resolution) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public int hashCode() {
    ReportResolution.getFlagState();
    // Starts from the superclass hash and folds in each field with multiplier 31. The boolean adds
    // 1231 for true and 1237 for false, the same values Boolean.hashCode uses. The enum adds its
    // ordinal. For example, with the switch off and three empty ArrayLists, each of which hashes
    // to 1, the value is ((((h*31+1237)*31+1)*31+1)*31+1)*31 plus the resolution's ordinal.
    final int hash = ((((super.hashCode() * 31 + (filterConversionTags ? 1231 : 1237)) * 31
        + (conversionTagIds == null ? 0 : conversionTagIds.hashCode())) * 31
        + (metrics == null ? 0 : metrics.hashCode())) * 31
        + (groupByLevels == null ? 0 : groupByLevels.hashCode())) * 31
        + (resolution == null ? 0 : resolution.ordinal());
    if (Bean.getFlagState() == null) {
      ReportResolution.setFlagState(new String[5]);
    }
    return hash;
  }

  public SizmekDynamicReportOptions(final SizmekDynamicReportOptions copyFrom, final CopyMarker marker) {
    // The superclass copy runs first so that its fields are set before this class's own.
    super(copyFrom, null);
    filterConversionTags = copyFrom.filterConversionTags;
    // Each list goes through BeanCopy.copyList, and a null list stays null.
    conversionTagIds = copyFrom.conversionTagIds == null ? null : BeanCopy.copyList(copyFrom.conversionTagIds);
    metrics = copyFrom.metrics == null ? null : BeanCopy.copyList(copyFrom.metrics);
    groupByLevels = copyFrom.groupByLevels == null ? null : BeanCopy.copyList(copyFrom.groupByLevels);
    // The enum value is shared, which is harmless because enum constants are immutable.
    resolution = copyFrom.resolution;
  }

  @GeneratedCode
  protected void copyFieldsFrom(final SizmekDynamicReportOptions copyFrom) {
    // Calls the superclass first, in the same order as the copy constructor, then replaces each
    // list with a copy.
    super.copyFieldsFrom(copyFrom);
    filterConversionTags = copyFrom.filterConversionTags;
    conversionTagIds = copyFrom.conversionTagIds == null ? null : BeanCopy.copyList(copyFrom.conversionTagIds);
    metrics = copyFrom.metrics == null ? null : BeanCopy.copyList(copyFrom.metrics);
    groupByLevels = copyFrom.groupByLevels == null ? null : BeanCopy.copyList(copyFrom.groupByLevels);
    resolution = copyFrom.resolution;
  }

  @Override
  @GeneratedCode
  public Bean copyBean() {
    return new SizmekDynamicReportOptions(this, null);
  }

}
