/*
 * Holds the settings of a normalise block: either every numeric field or a chosen list of long and
 * double fields, and whether results overwrite the data or go into new fields. The fields list is
 * offered only while allFields is false. Comparison, hashing and copying go field by field after
 * the superclass, with the list copied through ListCopier.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * Documents allFields and fields, giving fields cardinality TWO.
 */
@TypeInfo(group="DataManagerApi", value="NormaliseOptions")
@RestApiSpec(
		@ApiInfo(
				@RestApiTypeDoc(
						params={
								@RestMethodOptions(value="allFields"
								),
								@RestMethodOptions(value="fields",
										cardinality=Cardinality.TWO
								)
						}
				)
		)
)
public class NormaliseOptions extends BlockOptions {
	
	@ColumnSpec(
			label="All numeric fields",
			description="Normalise all numeric fields"
	)
	public boolean allFields = true;

	// Multi-select limited to LONG and DOUBLE fields, shown through the IS_FALSE condition on
	// allFields, so with allFields at its default of true this list is hidden.
	@ColumnSpec(
			label="Fields",
			addLabel="Add field",
			description="Select the numeric fields you want to normalise",
			type=FieldType2.FIELD_CHOICE,
			multiSelect=true,
			dataTypes={DataType2.LONG, DataType2.DOUBLE},
			condition=@RestParameter(
					name="allFields",
					matchMode=ConditionOperator.IS_FALSE
			),
			requirement=@RestRequirementOptions(
					example="Select one or more fields to normalise."
			)
	)
	public ArrayList<String> fields = new ArrayList<String>();
	
	// Defaults to true; de-selecting it requests new fields holding the normalised data.
	@ColumnSpec(
			label="Overwrite data",
			description="De-select this option to create new fields containing the normalised data."
	)
	public boolean overwriteData = true;

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		// Superclass fields are checked first; the cast throws ClassCastException if obj is not a
		// NormaliseOptions.
		if(!super.matchesNested(obj, filterForNested))
			return false;
		NormaliseOptions other=(NormaliseOptions) obj;
		if(this.allFields!=other.allFields) {
			return false;
		}
		// Same-reference lists, including two nulls, match; one null or different list classes
		// fail before BeanUtils3.getField is asked.
		if(this.fields!=other.fields 
				&& (
						this.fields==null || other.fields==null 
						|| !this.fields.getClass().equals(other.fields.getClass()) 
						|| !BeanUtils3.getField(this.fields, other.fields, filterForNested))) {
			return false;
		}
		if(this.overwriteData!=other.overwriteData) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		// Mirrors matchesNested field by field, calling BeanUtils3.getField without a policy.
		if(!super.equalsContent(obj))
			return false;
		NormaliseOptions other=(NormaliseOptions) obj;
		if(this.allFields!=other.allFields) {
			return false;
		}
		if(this.fields!=other.fields 
				&& (
						this.fields==null || other.fields==null 
						|| !this.fields.getClass().equals(other.fields.getClass()) 
						|| !BeanUtils3.getField(this.fields, other.fields))) {
			return false;
		}
		if(this.overwriteData!=other.overwriteData) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String field = FieldsActionConverter.getValue();
		// For the defaults and a superclass hash h this gives ((h*31+1231)*31+1)*31+1231, since
		// true adds 1231 and the empty list adds 1.
		int result=super.hashCode();
		result*=31; result+=(allFields?1231:1237);
		result*=31; result+=(fields==null?0:fields.hashCode());
		result*=31; result+=(overwriteData?1231:1237);
		if (field==null) {
			Bean.setRegistryInstance(new String[3]);
		}
		return result;
	}
	
	public NormaliseOptions(){}

	// The marker is ignored; booleans are assigned and fields is copied through ListCopier, with
	// null kept as null.
	public NormaliseOptions(NormaliseOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder)null);
		FieldsActionConverter.getValue();
		this.allFields = copyFrom.allFields;
		this.fields = copyFrom.fields==null?null:ListCopier.copyList(copyFrom.fields);
		this.overwriteData = copyFrom.overwriteData;
		if (Bean.getRegistryInstance()==null) {
			FieldsActionConverter.setValue("");
		}
	}

	// Copies the same three fields into an existing instance after the superclass fields.
	@MethodAnnotation
	protected void copyFieldsFrom(NormaliseOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		allFields = copyFrom.allFields;
		fields = copyFrom.fields==null?null:ListCopier.copyList(copyFrom.fields);
		overwriteData = copyFrom.overwriteData;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so both copying paths must list the same fields.
		return new NormaliseOptions(this, (ArgumentHolder)null);
	}
	
}
