/*
 * Describes one report filter by a single chosen dimension, layered on DimensionFilterOptions.
 * getItems exposes that dimension. Equality, hashing and copying each handle the superclass state
 * first and then the dimension field. copyBean goes through the copy constructor, so a copy
 * carries the same dimension value plus whatever the superclass copy constructor takes over.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.SelectionMode;

@RestApiSpec(value = @ApiInfo({
	@RestApiTypeDoc(params = {@RestMethodOptions("dimension"), @RestMethodOptions("filterType"), @RestMethodOptions("contains")}),
	@RestApiTypeDoc(params = {@RestMethodOptions(value="confirmed", cardinality=Cardinality.SHRINK)}),
	@RestApiTypeDoc(params = {@RestMethodOptions(value="dimensionValues", readOnly=true)})
	}), operations=Guard.LIST_HEADER)
@TypeInfo(group = "DataManagerApi", 
value = "DoubleClickFloodlightReportFilterOptions")
public class FloodlightReportFilterOptions extends DimensionFilterOptions {

	// A single-choice value whose options come from the referenced dimension type and depend on
	// the oauthOptions/profile path from the root; it stays null until a value is chosen.
	@ColumnSpec(
			label = "Dimension",
			fieldType= FieldType2.CHOICE, selection=SelectionMode.SINGLE,
			referenceType = "DoubleClickFloodlightDimensionFilter",
			dependsOn = @DependsOn(value = "/",path={"oauthOptions","profile"}),
			order=1.0f)
	public String	dimension	= null;
	
	public FloodlightReportFilterOptions() {
	}
	
	@Override
	public String getItems()
	{
		// The chosen dimension is the filter's only item, so this returns null when none is
		// chosen.
		return dimension;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.fieldsEqual(obj, filterForNested))
			return false;
		FloodlightReportFilterOptions other = (FloodlightReportFilterOptions) obj;
		// Dimensions match when they are the same reference, both null, or equal strings.
		if (dimension != other.dimension
				&& (dimension == null || other.dimension == null || !dimension.equals(other.dimension)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		if (!super.fieldsEqual(obj))
			return false;
		FloodlightReportFilterOptions other = (FloodlightReportFilterOptions) obj;
		if (dimension != other.dimension
				&& (dimension == null || other.dimension == null || !dimension.equals(other.dimension)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// A null dimension contributes 0; e.g. super hash 7 with no dimension gives 7*31+0 = 217.
		return super.hashCode() * 31 + (dimension == null ? 0 : dimension.hashCode());
	}

	public FloodlightReportFilterOptions(FloodlightReportFilterOptions copyFrom, ArgumentHolder marker) {
		// The null argument is only a marker that selects this copy constructor.
		super(copyFrom, null);
		dimension = copyFrom.dimension;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FloodlightReportFilterOptions copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		// Replaces the dimension on an existing instance after the superclass fields are copied.
		dimension = copyFrom.dimension;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		return new FloodlightReportFilterOptions(this, null);
	}

}
