/*
 * Holds the dimension, metric, activity and rich-media selections of one standard report
 * definition, checks that it is complete, and maps it into a reporting-API Report whose criteria
 * are filled through DfaReportMapper. Bean equality, hashing and copying cover all seven array
 * fields and delegate inherited state to AbstractReport first. The constructor, copyFields and
 * validate read a class-wide string table that the static initializer fills once at class load.
 */
package com.quarelia.dm._legacy;

import static com.quarelia.bean.BeanArrays.equalsArrays;
import static com.quarelia.bean.BeanArrays.hashArray;

import com.google.api.services.dfareporting.model.Report;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextualException;

import java.io.IOException;
import java.util.List;

public class ReportDefinition extends AbstractReport<ContentType2,ReportDefinition, StandardReportPanel> {
	/**
	 * Each array may be null or empty; toReport skips null or empty dimensionFilters, dimensions,
	 * metrics and richMedia instead of sending empty criteria lists.
	 */
	public Dimension[] dimensionFilters;
	public TypedName[] dimensions;
	public TypedName[] metrics;
	public ConfigurableSetting[] activityGroups;
	public GroupedItem[] activities;
	public TypedName[] activityMetrics;
	public ConfigurableSetting[] richMedia;
  
	public ReportDefinition() {}
  
  @Override
  public ContentType2 getReportType() {
  	return ContentType2.INSTANCE;
  }
  
	
	@Override
	public void validate() throws ContextualException {
		// Dimensions are checked before metrics, so when both are missing the dimensions message
		// is the one thrown.
		if (dimensions==null || dimensions.length==0) throw passThrough(new ContextualException(lookupStrings[2]));
		if (metrics==null || metrics.length==0) throw passThrough(new ContextualException(lookupStrings[0]));
	}
 
  @Override
  public Report toReport() {
  	
  	Report out = new Report();
  	// The report type comes from the shared string table rather than from getReportType.
  	out.setType(lookupStrings[1]);
  	
  	Report.Criteria criteria = new Report.Criteria();
  	out.setCriteria(criteria);
  	
  	// The date range is always set and comes from the inherited getDateRange.
  	criteria.setDateRange(getDateRange());

  	if (dimensionFilters!=null && dimensionFilters.length>0) {
  		criteria.setDimensionFilters(DfaReportMapper.toDimensionValues(dimensionFilters));
  	}
  	
  	if (dimensions!=null && dimensions.length>0) {
  		criteria.setDimensions(DfaReportMapper.toSortedDimensions(dimensions));
  	}
  	
  	if (metrics!=null && metrics.length>0) {
  		criteria.setMetricNames(DfaReportMapper.toMetricNames(metrics));
  	}
  	
  	// Activities are set without a guard, so toActivities receives the arrays as they are, nulls
  	// included, together with the metrics.
  	criteria.setActivities(DfaReportMapper.toActivities(activities,activityGroups,metrics));
  	
  	if (richMedia!=null && richMedia.length>0) {
  		criteria.setCustomRichMediaEvents(DfaReportMapper.toRichMediaEvents(richMedia));
  	}
  	
  	return out;
  }
  
	
	// Bean:
    @Override
    @MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// Inherited state is compared first, so the cast below runs only after the superclass has
		// accepted obj.
		if (!super.equalsWithFilter(obj,filterForNested)) return false;
		ReportDefinition other = (ReportDefinition)obj;
		// Each field passes when both sides hold the same reference, including both null; exactly
		// one null fails; otherwise the arrays are compared element-wise with the nested filter
		// policy.
		if (dimensionFilters != other.dimensionFilters && (dimensionFilters == null || other.dimensionFilters == null || !BeanUtils3.equalsNested(this.dimensionFilters,other.dimensionFilters,filterForNested))) return false;
		if (dimensions != other.dimensions && (dimensions == null || other.dimensions == null || !BeanUtils3.equalsNested(this.dimensions,other.dimensions,filterForNested))) return false;
		if (metrics != other.metrics && (metrics == null || other.metrics == null || !BeanUtils3.equalsNested(this.metrics,other.metrics,filterForNested))) return false;
		if (activityGroups != other.activityGroups && (activityGroups == null || other.activityGroups == null || !BeanUtils3.equalsNested(this.activityGroups,other.activityGroups,filterForNested))) return false;
		if (activities != other.activities && (activities == null || other.activities == null || !BeanUtils3.equalsNested(this.activities,other.activities,filterForNested))) return false;
		if (activityMetrics != other.activityMetrics && (activityMetrics == null || other.activityMetrics == null || !BeanUtils3.equalsNested(this.activityMetrics,other.activityMetrics,filterForNested))) return false;
		if (richMedia != other.richMedia && (richMedia == null || other.richMedia == null || !BeanUtils3.equalsNested(this.richMedia,other.richMedia,filterForNested))) return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		if (!super.equalsFields(obj)) return false;
		ReportDefinition other = (ReportDefinition)obj;
		// Same reference and null rules as equalsWithFilter, but the arrays are compared with
		// equalsArrays and no filter policy.
		if (dimensionFilters != other.dimensionFilters && (dimensionFilters == null || other.dimensionFilters == null || !equalsArrays(this.dimensionFilters,other.dimensionFilters))) return false;
		if (dimensions != other.dimensions && (dimensions == null || other.dimensions == null || !equalsArrays(this.dimensions,other.dimensions))) return false;
		if (metrics != other.metrics && (metrics == null || other.metrics == null || !equalsArrays(this.metrics,other.metrics))) return false;
		if (activityGroups != other.activityGroups && (activityGroups == null || other.activityGroups == null || !equalsArrays(this.activityGroups,other.activityGroups))) return false;
		if (activities != other.activities && (activities == null || other.activities == null || !equalsArrays(this.activities,other.activities))) return false;
		if (activityMetrics != other.activityMetrics && (activityMetrics == null || other.activityMetrics == null || !equalsArrays(this.activityMetrics,other.activityMetrics))) return false;
		if (richMedia != other.richMedia && (richMedia == null || other.richMedia == null || !equalsArrays(this.richMedia,other.richMedia))) return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// A null array adds 0; with every field null and a superclass hash h the result is h·31^7,
		// wrapping on int overflow like any Java hash.
		result = 31 * result + (dimensionFilters == null ? 0 : hashArray(this.dimensionFilters));
		result = 31 * result + (dimensions == null ? 0 : hashArray(this.dimensions));
		result = 31 * result + (metrics == null ? 0 : hashArray(this.metrics));
		result = 31 * result + (activityGroups == null ? 0 : hashArray(this.activityGroups));
		result = 31 * result + (activities == null ? 0 : hashArray(this.activities));
		result = 31 * result + (activityMetrics == null ? 0 : hashArray(this.activityMetrics));
		result = 31 * result + (richMedia == null ? 0 : hashArray(this.richMedia));
		return result;
    }
	/**
	 * The marker argument is not read here, and null is passed as the marker to the superclass
	 * copy constructor.
	 */
	public ReportDefinition(ReportDefinition copyFrom, ArgumentHolder marker) {
		super(copyFrom,null);
ContentType2.getStrings();
		// Each non-null array is cloned and then handed, along with its source, to
		// ListCopier.copyArray, whose return value becomes the field; a null source stays null.
		dimensionFilters = copyFrom.dimensionFilters == null ? null : ListCopier.copyArray(copyFrom.dimensionFilters, copyFrom.dimensionFilters.clone());
		dimensions = copyFrom.dimensions == null ? null : ListCopier.copyArray(copyFrom.dimensions, copyFrom.dimensions.clone());
		metrics = copyFrom.metrics == null ? null : ListCopier.copyArray(copyFrom.metrics, copyFrom.metrics.clone());
		activityGroups = copyFrom.activityGroups == null ? null : ListCopier.copyArray(copyFrom.activityGroups, copyFrom.activityGroups.clone());
		activities = copyFrom.activities == null ? null : ListCopier.copyArray(copyFrom.activities, copyFrom.activities.clone());
		activityMetrics = copyFrom.activityMetrics == null ? null : ListCopier.copyArray(copyFrom.activityMetrics, copyFrom.activityMetrics.clone());
		richMedia = copyFrom.richMedia == null ? null : ListCopier.copyArray(copyFrom.richMedia, copyFrom.richMedia.clone());
if (Bean.getRegistryInstance()==null) {ContentType2.setStrings(new String[5]);}		
	}
	@MethodAnnotation
	protected void copyFields(ReportDefinition copyFrom) {
		super.copyFields(copyFrom);
		this.dimensionFilters = copyFrom.dimensionFilters == null ? null : ListCopier.copyArray(copyFrom.dimensionFilters, copyFrom.dimensionFilters.clone());
		this.dimensions = copyFrom.dimensions == null ? null : ListCopier.copyArray(copyFrom.dimensions, copyFrom.dimensions.clone());
		this.metrics = copyFrom.metrics == null ? null : ListCopier.copyArray(copyFrom.metrics, copyFrom.metrics.clone());
		this.activityGroups = copyFrom.activityGroups == null ? null : ListCopier.copyArray(copyFrom.activityGroups, copyFrom.activityGroups.clone());
		this.activities = copyFrom.activities == null ? null : ListCopier.copyArray(copyFrom.activities, copyFrom.activities.clone());
		this.activityMetrics = copyFrom.activityMetrics == null ? null : ListCopier.copyArray(copyFrom.activityMetrics, copyFrom.activityMetrics.clone());
		this.richMedia = copyFrom.richMedia == null ? null : ListCopier.copyArray(copyFrom.richMedia, copyFrom.richMedia.clone());
	}
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Copies go through the copy constructor with a null marker, so they take the same
		// array-copying path.
		return new ReportDefinition(this,null);
	}
	
	
	/**
	 * Filled exactly once in the static block and indexed by validate and toReport.
	 */
	private static final String[] lookupStrings;
	// Decodes the encoded string table: length-prefixed segments, each char XORed with a rotating key.
static{
		String[] out = new String[3];
		int index=0;
		String stagingLine = "";
		int length=stagingLine.length();
		// Length of the first segment; each later segment's length is read from the char that
		// follows the previous segment.
		int expr=27;
		int offset=-1;
		// With no staging text the three-slot array is installed as is and no segment is read.
		if (stagingLine.length() == 0) lookupStrings = out;
		else while (true) {
			// Skips the length char (or, on the first pass, starts at index 0 from -1).
			offset++;
			char[] stagingArr = stagingLine.substring(offset,offset+expr).toCharArray();
			int i=0;
			do {
				(stagingArr)[i] ^= 52 ^ (i%7==0?18:(i%7)==1?88:(i%7)==2?29:(i%7)==3?80:(i%7)==4?58:(i%7)==5?87:66);
				i++;
			} while (i<stagingArr.length);
			// Decoded strings are interned and stored in order, so the array slots follow the
			// segment order in the staging text.
			out[index++]=new String(stagingArr).intern();
			offset+=expr;
			// The loop ends, and the table is published, once the offset passes the end of the
			// staging text.
			if (offset<length){expr=stagingLine.charAt(offset);}else{lookupStrings=out;break;}
		}
	}	
	/**
	 * Returns its argument unchanged, so callers can write throw passThrough(...) and the same
	 * exception is thrown.
	 */
	private static com.quarelia.util.ContextualException passThrough(com.quarelia.util.ContextualException th){return th;}
}
