/*
 * One leaf of a query: a field name paired with a condition chosen from the exact-term, match,
 * range and exists types. The REST annotations lay out list inputs for the condition, the field
 * name, and the condition's value, operator, min and max. A clause built with the no-argument
 * constructor starts with a MatchQueryCondition. Equality requires both conditions to have the
 * same runtime class before comparing their contents, and both copy paths store the object
 * returned by the condition's copy() rather than the source's reference.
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
import com.quarelia.bean.restapi.ColumnWidth;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "LeafQueryClause")
@RestApiSpec(operations = Guard.LIST_HEADER, value = 
		@ApiInfo(
				@RestApiTypeDoc(schemaParams = {
						@RestMethodOptions(value = "leafQueryCondition", width = ColumnWidth.HALF), 
						@RestMethodOptions("esFieldName"), 
						@RestMethodOptions("leafQueryCondition/value"),
						@RestMethodOptions(value = "leafQueryCondition/operator", width = ColumnWidth.HALF),
						@RestMethodOptions(value = "leafQueryCondition/min", width = ColumnWidth.HALF),
						@RestMethodOptions(value = "leafQueryCondition/max", width = ColumnWidth.HALF),
				})))
public class LeafQueryClause extends ReflectiveBean {
	
	// This is the field name to match against; the REST layer marks it mandatory and shows the
	// hint.
	@ColumnSpec(label = "Field", 
	        requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY, hint = "Enter field name"))
	public String esFieldName;
	
	// RestFieldOptions lists the four condition classes that can be chosen for this field.
	@ColumnSpec(label = "condition", required = true)
    @RestFieldOptions({
       ExactTermQueryCondition.class,
       MatchQueryCondition.class,
       RangeQueryCondition.class,
       ExistsQueryCondition.class})
	public LeafQueryCondition leafQueryCondition;

	// A clause built this way already has a condition object, so callers can set its values
	// without creating one first.
	public LeafQueryClause() {
		this.leafQueryCondition = new MatchQueryCondition();
	}
	
	// Both arguments are stored as given, so passing a null condition leaves the field null, which
	// equality, hashing and copying all handle.
	public LeafQueryClause(String esFieldName, LeafQueryCondition leafQueryCondition) {
		this.leafQueryCondition = new MatchQueryCondition();
		this.esFieldName = esFieldName;
		this.leafQueryCondition = leafQueryCondition;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		LeafQueryClause that = (LeafQueryClause)obj;
		if(this.esFieldName != that.esFieldName && !(this.esFieldName != null && that.esFieldName != null && this.esFieldName.equals(that.esFieldName))) {
			return false;
		}
		// Conditions of different classes are unequal even if their fields match; conditions of
		// the same class are compared through BeanUtils3.equalsNested, with the caller's policy
		// passed on.
		if(this.leafQueryCondition != that.leafQueryCondition && !(this.leafQueryCondition != null && that.leafQueryCondition != null && this.leafQueryCondition.getClass() == that.leafQueryCondition.getClass() && BeanUtils3.equalsNested((Bean)this.leafQueryCondition, (Bean)that.leafQueryCondition, filterForNested))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		LeafQueryClause that = (LeafQueryClause)obj;
		if(this.esFieldName != that.esFieldName && !(this.esFieldName != null && that.esFieldName != null && this.esFieldName.equals(that.esFieldName))) {
			return false;
		}
		// Unlike equalsNested, this path asks the condition's own equalsOther.
		if(this.leafQueryCondition != that.leafQueryCondition && !(this.leafQueryCondition != null && that.leafQueryCondition != null && this.leafQueryCondition.getClass() == that.leafQueryCondition.getClass() && this.leafQueryCondition.equalsOther((Bean)that.leafQueryCondition))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (this.esFieldName == null ? 0: this.esFieldName.hashCode());
		// With a null field name and a null condition the result is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + (this.leafQueryCondition == null ? 0: this.leafQueryCondition.hashCode());
		return result;
	}
	


    public LeafQueryClause(LeafQueryClause copyFrom, ArgumentHolder marker) {
		super();
		this.esFieldName = copyFrom.esFieldName;
		// The condition is duplicated through copy() and cast back, so the copy holds the returned
		// object rather than the source's condition; the field name string is shared.
		this.leafQueryCondition = copyFrom.leafQueryCondition == null ? (LeafQueryCondition)null: (LeafQueryCondition)copyFrom.leafQueryCondition.copy();
	}

	@MethodAnnotation
	protected void copyValuesFrom(LeafQueryClause copyFrom) {
		this.esFieldName = copyFrom.esFieldName;
		// This applies the same duplication to an existing instance and replaces whatever
		// condition it held.
		this.leafQueryCondition = copyFrom.leafQueryCondition == null ? (LeafQueryCondition)null: (LeafQueryCondition)copyFrom.leafQueryCondition.copy();
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new LeafQueryClause(this, null);
	}


}
