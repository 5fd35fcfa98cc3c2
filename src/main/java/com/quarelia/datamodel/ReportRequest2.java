/*
 * Holds the options of a reverse geocode block as one polymorphic field whose class picks the
 * provider among three report option types, defaulting to the Nominatim one. Comparison first
 * requires both nested objects to be of the same class, then delegates to BeanUtils3.compareNested
 * or to the nested equalsContent. Hashing and copying likewise delegate to the nested object.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * Data type for reverse geocode operations
 *
 */
@TypeInfo(group="DataManagerApi", value="ReverseGeocodeOptions")
@RestApiSpec({
	// Both API sections point at the reportOptions path, one titled Connection with provider
	// guidance and one titled Search.
	@ApiInfo(title="Connection",
			description="Choose and configure a connection to a provider. **For best results, use a paid provider.** \nFree geocoding is only practical for small data volumes and may not give satisfactory results.",
			value=@RestApiTypeDoc(
			path="reportOptions"
		)
	),
	@ApiInfo(title="Search",
			value=@RestApiTypeDoc(path="reportOptions")
	)
}) 
public class ReportRequest2 extends BlockOptions {

	// RestFieldOptions lists the three implementations this field may hold.
	@ColumnSpec(
			label="Reverse geocoding service",
			requirement=@RestRequirementOptions(
				example="Select a web service."
			)
	)
	@RestFieldOptions({NominatimReverseGeocodeReportOptions.class,
		GeonamesReverseGeocodeReportOptions.class,
		OAuthReverseGeocodeReportOptions.class
	}) 
	public ReverseGeocodeReportOptions reportOptions=new NominatimReverseGeocodeReportOptions();
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if(!super.matchesNested(obj, filterForNested))
			return false;
		ReportRequest2 other=(ReportRequest2) obj;
		// Options of two different provider classes never match, because the class check fails
		// before compareNested is reached.
		if(this.reportOptions!=other.reportOptions 
				&& (
						this.reportOptions==null || other.reportOptions==null 
						|| !this.reportOptions.getClass().equals(other.reportOptions.getClass()) 
						|| !BeanUtils3.compareNested(this.reportOptions, other.reportOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if(!super.equalsContent(obj))
			return false;
		ReportRequest2 other=(ReportRequest2) obj;
		// The class check means the nested equalsContent only receives an object of its own class.
		if(this.reportOptions!=other.reportOptions 
				&& (
						this.reportOptions==null || other.reportOptions==null 
						|| !this.reportOptions.getClass().equals(other.reportOptions.getClass()) 
						|| !this.reportOptions.equalsContent((Bean) other.reportOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result=super.hashCode();
		// Adds 0 when reportOptions is null, otherwise the nested object's own hash.
		result*=31; result+=(reportOptions==null?0:reportOptions.hashCode());
		return result;
	}

	public ReportRequest2(){}
	
	public ReportRequest2(ReportRequest2 copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder)null);
		// copy returns Bean, so the result is cast back to ReverseGeocodeReportOptions; a null
		// field stays null.
		this.reportOptions = copyFrom.reportOptions==null?null:(ReverseGeocodeReportOptions)copyFrom.reportOptions.copy();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ReportRequest2 copyFrom) {
		super.copyFieldsFrom(copyFrom);
		reportOptions = copyFrom.reportOptions==null?null:(ReverseGeocodeReportOptions)copyFrom.reportOptions.copy();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ReportRequest2(this, (ArgumentHolder)null);
	}

}
