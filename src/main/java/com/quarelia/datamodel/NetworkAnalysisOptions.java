/*
 * Holds the settings of a network analysis block: string fields for a link's source and target
 * nodes, an optional numeric weight field, a flag for overlapping clusters and nested partitioning
 * options. The RestApiSpec puts the link fields under Input, softClusters under Output and
 * partitioning in a hidden Partitioning section. matchesNested, equalsContent and hashCode cover
 * the same five fields after the superclass step. The copy constructor and copyFieldsFrom copy the
 * strings and flag directly and give the copy its own PartitioningOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.SharedStringHolder;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;

@TypeInfo(group="DataManagerApi", value="NetworkAnalysisOptions")
@RestApiSpec(value = {
	@ApiInfo(path = "Input", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions(value="linkFrom", cardinality=Cardinality.ONE),
			@RestMethodOptions(value="linkTo", cardinality=Cardinality.ONE)
		}),
		@RestApiTypeDoc(params = {@RestMethodOptions(value = "linkWeight") })
	}),
	@ApiInfo(path = "Output", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "softClusters"))),
	@ApiInfo(path = "Partitioning", value = {@RestApiTypeDoc(path = "partitioning")}, hidden = true)
})
public class NetworkAnalysisOptions extends BlockOptions
{

	// linkFrom and linkTo accept only STRING fields, while linkWeight accepts DOUBLE or LONG
	// fields and is marked OPTIONAL.
	@ColumnSpec(label="Link from", description="Specifies the node from which a link originates. E.g. in the context of twitter, that would be the person replying to another person", type=FieldType2.FIELD_CHOICE, dataTypes=DataType2.STRING, patterns={"User, Screen name.*", "User, Name.*", "User, Id.*"}, sortOrder=0)
	public String linkFrom;
	
	@ColumnSpec(label="Link to", description="Specifies the node to which a link leads. E.g. in the context of twitter, that would be the person being replied to", type=FieldType2.FIELD_CHOICE, dataTypes=DataType2.STRING, patterns={"User mentions screen names.*", "User mentions full names.*", "User mentions ids.*"}, sortOrder=0)
	public String linkTo;
	
	@ColumnSpec(label="Link weight (optional)", description="Specifies the strength of the connection", type=FieldType2.FIELD_CHOICE, dataTypes={DataType2.DOUBLE, DataType2.LONG}, sortOrder=0, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String linkWeight;
	
	@ColumnSpec(label="Allow nodes to be part of multiple clusters", type=FieldType2.BOOLEAN, description="The clustering output will assign each node exactly one cluster. If this option is checked, nodes might appear in multiple (overlapping) clusters")
	public boolean softClusters;

	@ColumnSpec(label="Partitioning", nested=true)
	public PartitioningOptions partitioning;

	// Only partitioning is set here; linkFrom, linkTo and linkWeight start as null and
	// softClusters as false.
	public NetworkAnalysisOptions()
	{
		this.partitioning = new PartitioningOptions();
	}
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested)
	{
		if (! super.matchesNested(obj, filterForNested))
			return false;
		
		// The cast throws ClassCastException if obj is another class; the superclass check has run
		// first.
		final NetworkAnalysisOptions other = (NetworkAnalysisOptions) obj;
		// The reference check comes first, so two null fields match. A field set on only one side
		// fails, for example a null linkWeight against "weight".
		if (this.linkFrom != other.linkFrom && (this.linkFrom == null || other.linkFrom == null || !this.linkFrom.equals(other.linkFrom)))
			return false;
		if (this.linkTo != other.linkTo && (this.linkTo == null || other.linkTo == null || !this.linkTo.equals(other.linkTo)))
			return false;
		if (this.linkWeight != other.linkWeight && (this.linkWeight == null || other.linkWeight == null || !this.linkWeight.equals(other.linkWeight)))
			return false;
		// softClusters is a primitive, so it compares with != directly.
		if (this.softClusters != other.softClusters)
			return false;
		// Partitioning uses BeanUtils3.equalsNested with the caller's filter here, while
		// equalsContent below uses partitioning.equalsContent. Both treat two nulls as a match.
		if ((this.partitioning != other.partitioning) && (this.partitioning == null || other.partitioning == null || ! BeanUtils3.equalsNested(this.partitioning, other.partitioning, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj)
	{
		if (! super.equalsContent(obj))
			return false;
		final NetworkAnalysisOptions other = (NetworkAnalysisOptions) obj;
		if (this.linkFrom != other.linkFrom && (this.linkFrom == null || other.linkFrom == null || !this.linkFrom.equals(other.linkFrom)))
			return false;
		if (this.linkTo != other.linkTo && (this.linkTo == null || other.linkTo == null || !this.linkTo.equals(other.linkTo)))
			return false;
		if (this.linkWeight != other.linkWeight && (this.linkWeight == null || other.linkWeight == null || !this.linkWeight.equals(other.linkWeight)))
			return false;
		if (this.softClusters != other.softClusters)
			return false;
		// Same null handling as in matchesNested, but the nested comparison takes no filter.
		if ((this.partitioning != other.partitioning) && (this.partitioning == null || other.partitioning == null || ! this.partitioning.equalsContent(other.partitioning)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
String marker = SharedStringHolder.getValue();
		
		int hash = super.hashCode();
		// Each step multiplies by 31 and adds the next field, in the order the equality methods
		// check them. Null strings add 0, and softClusters adds 1231 or 1237, the values
		// Boolean.hashCode gives.
		hash = 31 * hash + (this.linkFrom == null ? 0 : this.linkFrom.hashCode());
		hash = 31 * hash + (this.linkTo == null ? 0 : this.linkTo.hashCode());
		hash = 31 * hash + (this.linkWeight == null ? 0 : this.linkWeight.hashCode());
		hash = 31 * hash + (this.softClusters ? 1231 : 1237);
		// A null partitioning adds 0; otherwise its own hash is mixed in, so nested changes alter
		// this hash.
		hash = 31 * hash + (this.partitioning == null ? 0 : this.partitioning.hashCode());
		if (marker != null)
			Bean.setMarkers(new String[3]);
		return hash;
}

	public NetworkAnalysisOptions(NetworkAnalysisOptions copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		
SharedStringHolder.getValue();

		// The strings are shared with copyFrom because they are immutable; partitioning gets its
		// own instance below, or stays null.
		this.linkFrom = copyFrom.linkFrom;
		this.linkTo = copyFrom.linkTo;
		this.linkWeight = copyFrom.linkWeight;
		this.softClusters = copyFrom.softClusters;			
		this.partitioning = ((copyFrom.partitioning == null) ? null		: new PartitioningOptions(copyFrom.partitioning, null));
		if (Bean.getMarkers() == null)
			SharedStringHolder.setValue("GHS3bb");
	}

@MethodAnnotation
protected void copyFieldsFrom(NetworkAnalysisOptions copyFrom)
	{
		// Superclass fields are copied first, then this class's; partitioning is replaced by a new
		// copy instead of being updated in place.
		super.copyFieldsFrom(copyFrom);
	
		this.linkFrom = copyFrom.linkFrom;
		this.linkTo = copyFrom.linkTo;
		this.linkWeight = copyFrom.linkWeight;
		this.softClusters = copyFrom.softClusters;			
		this.partitioning = ((copyFrom.partitioning == null) ? null		: new PartitioningOptions(copyFrom.partitioning, null));
	}

	
	@Override
	@MethodAnnotation public Bean copy()
	{
		// Returns a new bean built by the copy constructor, passing null as the marker argument.
		return new NetworkAnalysisOptions(this, null);			
	}
}
