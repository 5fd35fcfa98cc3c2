/*
 * Holds the settings of a block that organises fields: a required list of field mappings, a hidden
 * output order, whether unlisted input fields pass through, a freeze flag, the actions for missing
 * and deleted fields, and two deprecated fields. Reading from an XML element clears the mappings
 * list, lets the superclass fill the fields, hands the object to MappingSupport.ensureMappings and
 * then resets the deprecated fields. matchesNested, equalsContent and hashCode cover the same
 * eight fields after the superclass result, and the copy constructor, copyFieldsFrom and copy
 * duplicate them, sending each list through ListCopier.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ClassAlias;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ChoiceSource;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.dm.FieldMappingOptions;

/**
 * Options of the field organiser block
 *
 */

@TypeInfo(group="DataManagerApi", value="FieldOrganiserOptions")
@RestApiSpec({
	// The first API section documents mappings and skips it when null; the second documents the
	// three single-value options together.
	@ApiInfo(
		@RestApiTypeDoc(
			params={
				@RestMethodOptions(
					value="mappings",
					skipNull=true
				)
			}
		)
	),
	@ApiInfo(
		@RestApiTypeDoc(
			params={
				@RestMethodOptions(value="onMissingField", cardinality=Cardinality.ONE),
				@RestMethodOptions(value="onDeletedField", cardinality=Cardinality.ONE),
				@RestMethodOptions(value="includeOtherInputFields", cardinality=Cardinality.ONE),
			}
		)
	)		
}) 
public class FieldMappingModel extends BlockOptions {

	// Main editable list, shown as an expandable, collapsible list that allows several entries;
	// the metaLabel offers three formatting choices under the excludeTitleChoices title.
	@ColumnSpec(
			type=FieldType2.FIELD_LIST, 
			required=true,
			label="Mappings",
			addLabel="Add field mapping",
			allowMultiple=true,
			collapsible=true,
			editorStyle=ListEditorStyle.EXPANDABLE,
			inheritLabel="Inherit",
			requirement=@RestRequirementOptions(
					requirement=Requirement.OPTIONAL
			),
			metaLabel=@MetaLabel(
					title="excludeTitleChoices", 
					items= {
						"showThousandSeparator",
						"showAsPercent",
						"tokenised",
					}
				)
	) 
	@RestFieldOptions(FieldMappingOptions.class)
	@FieldMarkerF
	@ClassAlias("mappings_v2")
	@FieldTagThree
	public ArrayList<FieldMappingOptions> mappings=new ArrayList<FieldMappingOptions>();
	
	@ColumnSpec(
			hidden=true
	)	
	public ArrayList<String> outputFieldOrder=new ArrayList<String>();
	
	// Offered only when freeze is true, through the IS_TRUE condition on that parameter; it
	// defaults to false.
	@ColumnSpec(
			cardinality=Cardinality.ONE,
			condition=@RestParameter(
					matchMode=ConditionOperator.IS_TRUE, 
					name="freeze"
			),
			label="Include other input fields", 
			description="Applies to fields from the input that are not listed here, when the block executes. "
					+ "When unticked, only the fields listed above will be present in the output."			
	) 
	public boolean includeOtherInputFields=false;

	// Hidden flag read by the includeOtherInputFields condition; defaults to false.
	@ColumnSpec(
			cardinality=Cardinality.ONE,
			hidden=true,
			label="Freeze",
			description="Freezes the set of fields to those currently listed here."
	) 
	public boolean freeze=false;
	
	// Defaults to MissingFieldAction.FAIL and is chosen from a dropdown list.
	@ColumnSpec(
			label="On missing field",
			type=FieldType2.CHOICE,
			choiceSource=ChoiceSource.LIST,
			widget=WidgetType.DROPDOWN,
			description="The action to take if a configured field is missing from upstream data."
	)
	@FieldTagThree
	public MissingFieldAction onMissingField = MissingFieldAction.FAIL;
	
	// Defaults to DeletedFieldAction.WARNING and is set separately from onMissingField.
	@ColumnSpec(
			label="On missing deleted field",
			type=FieldType2.CHOICE,
			choiceSource=ChoiceSource.LIST,
			widget=WidgetType.DROPDOWN,
			description="The action to take if a field was deleted in this Field Organiser, but is now missing from upstream data."
	)
	@FieldTagThree
	public DeletedFieldAction onDeletedField = DeletedFieldAction.WARNING;
	
	// Deprecated and hidden; resetDeprecated puts it back to true after every load from an
	// element.
	@ColumnSpec(
			label="Auto-sync fields with input",
			hidden=true
	)	
	@Deprecated
	public boolean autoSync=true;

	// Keeps the older alias mappings while the current list uses mappings_v2; BeanOptions excludes
	// it from deserialization, naming and exposure.
	@ClassAlias("mappings")
	@BeanOptions(
			deserialization=Visibility.EXCLUDE,
			naming=Visibility.EXCLUDE,
			exposure=Visibility.EXCLUDE
	)
	@Deprecated	
	public ArrayList<FieldMappingOptions> _mappings_v1=new ArrayList<FieldMappingOptions>();

	/**
	 * 	Resets the deprecated fields to their defaults.
	 */
	public void resetDeprecated(){
		// Assigns a new list rather than clearing the old one, so any other reference to the
		// previous list sees no change.
		_mappings_v1=new ArrayList<FieldMappingOptions>();
		autoSync=true;		
	}

	@Override
	public void loadFromElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// If reading assigns no list, ensureMappings then sees null rather than the initialiser's
		// empty list.
		this.mappings=null; // drop the default list before reading
		super.loadFromElement(options, element);
		// ensureMappings receives this object while the deprecated fields still hold the values
		// just read; resetDeprecated runs only afterwards.
		MappingSupport.ensureMappings(this);
		resetDeprecated();
	}
	
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		// Superclass fields are checked first; the cast below throws ClassCastException if obj is
		// not a FieldMappingModel.
		if(!super.matchesNested(obj, filterForNested))
			return false;
		FieldMappingModel other=(FieldMappingModel) obj;
		// Two lists match when they are the same reference, including both null; a single null or
		// differing list classes fail at once, so an ArrayList against null returns false without
		// calling BeanUtils3.getField.
		if(this.mappings!=other.mappings 
				&& (
						this.mappings==null || other.mappings==null 
						|| !this.mappings.getClass().equals(other.mappings.getClass()) 
						|| !BeanUtils3.getField(this.mappings, other.mappings, filterForNested))) {
			return false;
		}
		if(this.outputFieldOrder!=other.outputFieldOrder 
				&& (
						this.outputFieldOrder==null || other.outputFieldOrder==null 
						|| !this.outputFieldOrder.getClass().equals(other.outputFieldOrder.getClass()) 
						|| !BeanUtils3.getField(this.outputFieldOrder, other.outputFieldOrder, filterForNested))) {
			return false;
		}
		// Booleans and enum constants are compared with !=, which is exact for both.
		if(this.includeOtherInputFields!=other.includeOtherInputFields) {
			return false;
		}
		if(this.freeze!=other.freeze) {
			return false;
		}
		if(this.onMissingField!=other.onMissingField) {
			return false;
		}
		if(this.onDeletedField!=other.onDeletedField) {
			return false;
		}
		if(this.autoSync!=other.autoSync) {
			return false;
		}
		if(this._mappings_v1!=other._mappings_v1 
				&& (
						this._mappings_v1==null || other._mappings_v1==null 
						|| !this._mappings_v1.getClass().equals(other._mappings_v1.getClass()) 
						|| !BeanUtils3.getField(this._mappings_v1, other._mappings_v1, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		// Same field order and null rules as matchesNested, but BeanUtils3.getField is called
		// without a NullResultPolicy.
		if(!super.equalsContent(obj))
			return false;
		FieldMappingModel other=(FieldMappingModel) obj;
		if(this.mappings!=other.mappings 
				&& (
						this.mappings==null || other.mappings==null 
						|| !this.mappings.getClass().equals(other.mappings.getClass()) 
						|| !BeanUtils3.getField(this.mappings, other.mappings))) {
			return false;
		}
		if(this.outputFieldOrder!=other.outputFieldOrder 
				&& (
						this.outputFieldOrder==null || other.outputFieldOrder==null 
						|| !this.outputFieldOrder.getClass().equals(other.outputFieldOrder.getClass()) 
						|| !BeanUtils3.getField(this.outputFieldOrder, other.outputFieldOrder))) {
			return false;
		}
		if(this.includeOtherInputFields!=other.includeOtherInputFields) {
			return false;
		}
		if(this.freeze!=other.freeze) {
			return false;
		}
		if(this.onMissingField!=other.onMissingField) {
			return false;
		}
		if(this.onDeletedField!=other.onDeletedField) {
			return false;
		}
		if(this.autoSync!=other.autoSync) {
			return false;
		}
		if(this._mappings_v1!=other._mappings_v1 
				&& (
						this._mappings_v1==null || other._mappings_v1==null 
						|| !this._mappings_v1.getClass().equals(other._mappings_v1.getClass()) 
						|| !BeanUtils3.getField(this._mappings_v1, other._mappings_v1))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode(){
		int[] table = MissingFieldAction.ordinalTable();
		// For each field in turn the result is multiplied by 31 and the field's value added:
		// booleans add 1231 or 1237, enums their ordinal, lists their hashCode, null adds 0.
		int result=super.hashCode();
		// With the default empty list and a superclass hash h, this step gives h*31+1, since an
		// empty ArrayList hashes to 1.
		result*=31; result+=(mappings==null?0:mappings.hashCode());
		result*=31; result+=(outputFieldOrder==null?0:outputFieldOrder.hashCode());
		result*=31; result+=(includeOtherInputFields?1231:1237);
		result*=31; result+=(freeze?1231:1237);
		// Ordinals rather than identity hashes keep the value the same from one run to the next.
		result*=31; result+=(onMissingField==null?0:onMissingField.ordinal());
		result*=31; result+=(onDeletedField==null?0:onDeletedField.ordinal());
		result*=31; result+=(autoSync?1231:1237);
		result*=31; result+=(_mappings_v1==null?0:_mappings_v1.hashCode());
		if (table==null) {
			Bean.setRegistryInstance(new String[2]);
		}
		return result;
	}

	public FieldMappingModel(){}
	
	// The marker argument is not read; null is passed on to the superclass copy constructor.
	public FieldMappingModel(FieldMappingModel copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder)null);
		MissingFieldAction.ordinalTable();
		// Each list goes through ListCopier.copyList unless it is null, which stays null; booleans
		// and enums are assigned as they are.
		this.mappings = copyFrom.mappings==null?null:ListCopier.copyList(copyFrom.mappings);
		this.outputFieldOrder = copyFrom.outputFieldOrder==null?null:ListCopier.copyList(copyFrom.outputFieldOrder);
		this.includeOtherInputFields = copyFrom.includeOtherInputFields;
		this.freeze = copyFrom.freeze;
		this.onMissingField = copyFrom.onMissingField;
		this.onDeletedField = copyFrom.onDeletedField;
		this.autoSync = copyFrom.autoSync;
		this._mappings_v1 = copyFrom._mappings_v1==null?null:ListCopier.copyList(copyFrom._mappings_v1);
		if (Bean.getRegistryInstance()==null) {
			MissingFieldAction.bootstrapTable(new int[4]);
		}
	}

	// Same per-field copying as the copy constructor, applied to an existing instance after the
	// superclass copies its own fields.
	@MethodAnnotation
	protected void copyFieldsFrom(FieldMappingModel copyFrom) {
		super.copyFieldsFrom(copyFrom);
		mappings = copyFrom.mappings==null?null:ListCopier.copyList(copyFrom.mappings);
		outputFieldOrder = copyFrom.outputFieldOrder==null?null:ListCopier.copyList(copyFrom.outputFieldOrder);
		includeOtherInputFields = copyFrom.includeOtherInputFields;
		freeze = copyFrom.freeze;
		onMissingField = copyFrom.onMissingField;
		onDeletedField = copyFrom.onDeletedField;
		autoSync = copyFrom.autoSync;
		_mappings_v1 = copyFrom._mappings_v1==null?null:ListCopier.copyList(copyFrom._mappings_v1);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// A field added to this class must also be added to this constructor, copyFieldsFrom, both
		// comparisons and hashCode.
		return new FieldMappingModel(this, (ArgumentHolder)null);
	}

}
