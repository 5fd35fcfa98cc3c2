/*
 * Holds the options for a validation step that applies a record filter and maps four outcomes (any
 * or all records rejected, any or all accepted) to a FailureAction each. The four choices appear
 * in compact dropdowns only while the filter has rules. By default only "any rejected" raises an
 * error; the other outcomes do nothing. Matching, equality, hashing and copying follow the same
 * pattern as the other option beans: superclass first, then each field in turn.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="ValueValidateDataOptions")
public class ValueValidateDataOptions extends ValidateDataTypeOptions {
	
    /**
     * The filter whose results drive the four outcome fields below; the constructor always sets
     * it, but the copy paths allow null.
     */
    @FieldTagThree
	public RecordFilterOptions recordFilterOptions;
    
	/**
	 * The condition reaches into the nested filter with the slash path
	 * "recordFilterOptions/rules"; the path is an unchecked string, so renaming either field
	 * breaks it.
	 */
	@ColumnSpec(label="If ANY records are REJECTED",
			loading = LoadingMode.COMPACT,
			fieldType= FieldType2.CHOICE, widgetType=WidgetType.DROPDOWN,
			condition=@RestParameter(name="recordFilterOptions/rules", matchMode=ConditionOperator.NOT_EMPTY))
	@FieldTagThree
	public FailureAction someFail;
	
	@ColumnSpec(label="If ALL records are REJECTED",
			loading = LoadingMode.COMPACT,
			fieldType= FieldType2.CHOICE, widgetType=WidgetType.DROPDOWN,
			condition=@RestParameter(name="recordFilterOptions/rules", matchMode=ConditionOperator.NOT_EMPTY))
	@FieldTagThree
	public FailureAction allFail;
	
	@ColumnSpec(label="If ANY records are ACCEPTED",
			loading = LoadingMode.COMPACT,
			fieldType= FieldType2.CHOICE, widgetType=WidgetType.DROPDOWN,
			condition=@RestParameter(name="recordFilterOptions/rules", matchMode=ConditionOperator.NOT_EMPTY))
	@FieldTagThree
	public FailureAction somePass;
	
	@ColumnSpec(label="If ALL records are ACCEPTED",
			loading = LoadingMode.COMPACT,
			fieldType= FieldType2.CHOICE, widgetType=WidgetType.DROPDOWN,
			condition=@RestParameter(name="recordFilterOptions/rules", matchMode=ConditionOperator.NOT_EMPTY))
	@FieldTagThree
	public FailureAction allPass;
	
	/**
	 * The defaults make a rejected record an error, while every other outcome is ignored.
	 */
	public ValueValidateDataOptions() {
		recordFilterOptions = new RecordFilterOptions();
		someFail = FailureAction.ERROR;
		allFail = FailureAction.NONE;
		somePass = FailureAction.NONE;
		allPass = FailureAction.NONE;
	}
	
	/**
	 * Returns the same shared OptionsKinds.INSTANCE whatever the field values are.
	 */
	@Override
	public ConnectorBase getValueType() {
		return OptionsKinds.INSTANCE;
	}
	
	/**
	 * Unlike the location check in BatchAppendFolderOptions, the nested filter is not required to
	 * have the same runtime class before nestedBeansMatch is called.
	 */
	@Override @MethodAnnotation
	public boolean matchesNested (Bean that0, NullResultPolicy npp) {
		if (!super.matchesNested(that0, npp)) {
			return false;
		}
		final ValueValidateDataOptions that = (ValueValidateDataOptions) that0;
		
		if (!((this.recordFilterOptions==that.recordFilterOptions) || (this.recordFilterOptions!=null && that.recordFilterOptions!=null && BeanUtils3.nestedBeansMatch(this.recordFilterOptions,that.recordFilterOptions,npp)))) {
			return false;
		}
		if (!(this.someFail==that.someFail)) {
			return false;
		}
		if (!(this.allFail==that.allFail)) {
			return false;
		}
		if (!(this.somePass==that.somePass)) {
			return false;
		}
		if (!(this.allPass==that.allPass)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Same field order as matchesNested, but with no null policy; the filter is compared through
	 * its own equalsContent.
	 */
	@Override @MethodAnnotation
	public boolean equalsContent(Bean that0) {
		boolean eq = super.equalsContent(that0);
		if(!eq){
			return false;
		}
		final ValueValidateDataOptions that = (ValueValidateDataOptions) that0;
		
		if (!((this.recordFilterOptions==that.recordFilterOptions) || (this.recordFilterOptions!=null && that.recordFilterOptions!=null && this.recordFilterOptions.equalsContent(that.recordFilterOptions)))) {
			return false;
		}
		if (!(this.someFail==that.someFail)) {
			return false;
		}
		if (!(this.allFail==that.allFail)) {
			return false;
		}
		if (!(this.somePass==that.somePass)) {
			return false;
		}
		if (!(this.allPass==that.allPass)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Each outcome contributes its ordinal, or 0 when null, so the hash changes if FailureAction's
	 * constants are reordered.
	 */
	@Override @MethodAnnotation
	public int hashCode () {
		RuleFilterStats.getSettings();
		int result = super.hashCode();
		
		result = 31 * result + ((this.recordFilterOptions==null) ? 0 : this.recordFilterOptions.hashCode());
		result = 31 * result + ((this.someFail==null) ? 0 : this.someFail.ordinal());
		result = 31 * result + ((this.allFail==null) ? 0 : this.allFail.ordinal());
		result = 31 * result + ((this.somePass==null) ? 0 : this.somePass.ordinal());
		result = 31 * result + ((this.allPass==null) ? 0 : this.allPass.ordinal());
		if(getCheckState() == null) {
			RuleFilterStats.setSettings(new Bean[1]);
		}
		return result;
	}
	
	/**
	 * The filter is rebuilt with new RecordFilterOptions(...), so the copy is always exactly that
	 * class even if the source held a subclass.
	 */
	public ValueValidateDataOptions(final ValueValidateDataOptions that, final ArgumentHolder ah) {
		super(that,null);
		
		this.recordFilterOptions = (that.recordFilterOptions==null ? null : new RecordFilterOptions(that.recordFilterOptions,null));
		this.someFail = that.someFail;
		this.allFail = that.allFail;
		this.somePass = that.somePass;
		this.allPass = that.allPass;
	}
	
	/**
	 * Copies into an existing instance in the same way as the copy constructor, after the
	 * superclass fields.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final ValueValidateDataOptions that) {
		super.copyFieldsFrom(that);
		this.recordFilterOptions = (that.recordFilterOptions==null ? null : new RecordFilterOptions(that.recordFilterOptions,null));
		this.someFail = that.someFail;
		this.allFail = that.allFail;
		this.somePass = that.somePass;
		this.allPass = that.allPass;
	}
	
	/**
	 * Always produces a ValueValidateDataOptions via the copy constructor.
	 */
	@Override @MethodAnnotation
	public Bean copy() {
		return new ValueValidateDataOptions(this,null);
	}
	
}
