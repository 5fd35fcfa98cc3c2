/*
 * Abstract options for a Sizmek report: an agency, a flag-and-list pair for advertisers, another
 * pair for campaigns, and a date range. The ColumnSpec annotations make each list conditional on
 * its flag being true and chain dependencies, so the campaign choices depend on the connection,
 * the agency and both advertiser settings. A new instance starts with both flags false, empty id
 * lists, a fresh DateRangeOptions and a null agency. Equality, hashing and both copy paths cover
 * the same six fields, and subclasses supply getSchema.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import java.util.ArrayList;

@TypeReference(value=SizmekDynamicReportOptions.class)
@TypeInfo(value="SizmekReportOptions", group="DataManagerApi")
public abstract class SizmekReportOptions extends ReflectiveBean
{
  /**
   * Choices come from sizmekAgencies, and the dependsOn entry points at the parent's
   * connectionOptions.
   */
  @ColumnSpec(label="Agency", type=FieldType2.CHOICE, choicesSource="sizmekAgencies", required=true, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL), dependsOn=@DependsOn(value="..", paths="connectionOptions"))
  public String agencyId;

  @ColumnSpec(label="Filter advertisers")
  public boolean filterAdvertisers;

  /**
   * The condition names filterAdvertisers with IS_TRUE, and the dependency list adds the chosen
   * agencyId to the connection; ids are kept as strings.
   */
  @ColumnSpec(label="Advertisers", type=FieldType2.CHOICE, choicesSource="sizmekAdvertisers", required=true, requirement=@RestRequirementOptions(example="Select one or more advertisers."), condition=@RestParameter(name="filterAdvertisers", matchMode=ConditionOperator.IS_TRUE), dependsOn=@DependsOn(value="..", paths={"connectionOptions", "reportOptions/agencyId"}))
  public ArrayList<String> advertiserIds;

  @ColumnSpec(label="Filter campaigns")
  public boolean filterCampaigns;

  /**
   * Unlike advertiserIds, this list sets Visibility.ALL, and its dependencies add both advertiser
   * fields to the connection and the agency.
   */
  @ColumnSpec(label="Campaigns", type=FieldType2.CHOICE, choicesSource="sizmekCampaigns", required=true, visibility=Visibility.ALL, requirement=@RestRequirementOptions(example="Select one or more campaigns."), condition=@RestParameter(name="filterCampaigns", matchMode=ConditionOperator.IS_TRUE), dependsOn=@DependsOn(value="..", paths={"connectionOptions", "reportOptions/agencyId", "reportOptions/filterAdvertisers", "reportOptions/advertiserIds"}))
  public ArrayList<String> campaignIds;

  @ColumnSpec(label="Date range")
  public DateRangeOptions dateRangeOptions;

  public SizmekReportOptions() {
    // Flags start false and the lists start empty rather than null, so the null checks in equality
    // and hashing take the non-null branch for a new instance; agencyId stays null.
    this.filterAdvertisers = false;
    this.advertiserIds = new ArrayList<>();
    this.filterCampaigns = false;
    this.campaignIds = new ArrayList<>();
    this.dateRangeOptions = new DateRangeOptions();
  }

  /**
   * Each concrete subclass names its report source here.
   */
  public abstract ReportSourceBase getSchema();

  /** What loads the settings of a legacy report into these options (ReportConverter). */
  public SizmekReportLoader getReportConverter() {
    return SizmekReportLoader.INSTANCE;
  }

  @MethodAnnotation
  public @Override boolean isEqualToWithFilter(Bean obj, NullResultPolicy filterForNested) {
    final SizmekReportOptions other = (SizmekReportOptions) obj;
    // A list matches when both are null or the same reference, or when both are non-null with the
    // identical runtime class and BeanUtils3.getField agrees under the nested filter. Booleans
    // compare directly, and the date range goes through BeanUtils3.isEqualDeep with the same
    // filter.
    return 
      (this.agencyId == other.agencyId || (this.agencyId != null && other.agencyId != null && this.agencyId.equals(other.agencyId))) 
      && this.filterAdvertisers == other.filterAdvertisers 
      && (this.advertiserIds == other.advertiserIds || (this.advertiserIds != null && other.advertiserIds != null && this.advertiserIds.getClass() == other.advertiserIds.getClass() && BeanUtils3.getField(this.advertiserIds, other.advertiserIds, filterForNested))) 
      && this.filterCampaigns == other.filterCampaigns 
      && (this.campaignIds == other.campaignIds || (this.campaignIds != null && other.campaignIds != null && this.campaignIds.getClass() == other.campaignIds.getClass() && BeanUtils3.getField(this.campaignIds, other.campaignIds, filterForNested))) 
      && (this.dateRangeOptions == other.dateRangeOptions || (this.dateRangeOptions != null && other.dateRangeOptions != null && BeanUtils3.isEqualDeep(this.dateRangeOptions, other.dateRangeOptions, filterForNested)));
  }

  @MethodAnnotation
  public @Override boolean isEqualTo(Bean obj) {
    final SizmekReportOptions other = (SizmekReportOptions) obj;
    // These are the same checks as above without the filter; the date range is compared by its own
    // isEqualTo.
    return 
      (this.agencyId == other.agencyId || (this.agencyId != null && other.agencyId != null && this.agencyId.equals(other.agencyId))) 
      && this.filterAdvertisers == other.filterAdvertisers 
      && (this.advertiserIds == other.advertiserIds || (this.advertiserIds != null && other.advertiserIds != null && this.advertiserIds.getClass() == other.advertiserIds.getClass() && BeanUtils3.getField(this.advertiserIds, other.advertiserIds))) 
      && this.filterCampaigns == other.filterCampaigns 
      && (this.campaignIds == other.campaignIds || (this.campaignIds != null && other.campaignIds != null && this.campaignIds.getClass() == other.campaignIds.getClass() && BeanUtils3.getField(this.campaignIds, other.campaignIds))) 
      && (this.dateRangeOptions == other.dateRangeOptions || (this.dateRangeOptions != null && other.dateRangeOptions != null && this.dateRangeOptions.isEqualTo(other.dateRangeOptions)));
  }

  @MethodAnnotation
  public @Override int hashCode() {
    int hash = 1;
    final String sharedKey = SizmekReportHandler.getSharedKey();
    hash = hash * 31 + (this.agencyId == null ? 0 : this.agencyId.hashCode());
    // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    hash = hash * 31 + (this.filterAdvertisers ? 1231 : 1237);
    hash = hash * 31 + (this.advertiserIds == null ? 0 : this.advertiserIds.hashCode());
    hash = hash * 31 + (this.filterCampaigns ? 1231 : 1237);
    hash = hash * 31 + (this.campaignIds == null ? 0 : this.campaignIds.hashCode());
    // For a default instance the running value before this step is 65519927. The null agency gives
    // 31, then the false flag and the empty list, whose List hashCode is 1, give 2198 and 68139,
    // and the second pair gives 2113546 and 65519927.
    hash = hash * 31 + (this.dateRangeOptions == null ? 0 : this.dateRangeOptions.hashCode());
    // a missing shared key is registered through Bean.setStringTable
    if (sharedKey == null) Bean.setStringTable(new String[1]);
    return hash;
  }

  @MethodAnnotation
  protected void copyFields(SizmekReportOptions copyFrom) {
    this.agencyId = copyFrom.agencyId;
    this.filterAdvertisers = copyFrom.filterAdvertisers;
    // The lists are taken from ListCopier.copy, and the date range is rebuilt through its copy
    // constructor, so the receiver gets a different DateRangeOptions object; null values stay
    // null.
    this.advertiserIds = (copyFrom.advertiserIds == null ? null : ListCopier.copy(copyFrom.advertiserIds));
    this.filterCampaigns = copyFrom.filterCampaigns;
    this.campaignIds = (copyFrom.campaignIds == null ? null : ListCopier.copy(copyFrom.campaignIds));
    this.dateRangeOptions = (copyFrom.dateRangeOptions == null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null));
  }

  public SizmekReportOptions(SizmekReportOptions copyFrom, ArgumentHolder marker) {
    // super() runs ReflectiveBean's no-argument constructor, not this class's, so the defaults set
    // above are not applied before the fields are copied.
    super();
    final String sharedKey = SizmekReportHandler.getSharedKey();
    this.agencyId = copyFrom.agencyId;
    this.filterAdvertisers = copyFrom.filterAdvertisers;
    this.advertiserIds = (copyFrom.advertiserIds == null ? null : ListCopier.copy(copyFrom.advertiserIds));
    this.filterCampaigns = copyFrom.filterCampaigns;
    this.campaignIds = (copyFrom.campaignIds == null ? null : ListCopier.copy(copyFrom.campaignIds));
    this.dateRangeOptions = (copyFrom.dateRangeOptions == null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null));
    if (getRegistryInstance() == null) SizmekReportHandler.setSharedKey("NNZSx");
  }
}
