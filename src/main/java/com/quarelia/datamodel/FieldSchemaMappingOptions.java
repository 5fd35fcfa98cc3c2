package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGlue;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "FieldSchemaMappingOptions")
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions(value = "inputFieldName", readOnly = true), @RestMethodOptions(value = "outputDataType")})))
public class FieldSchemaMappingOptions extends OptionAppParameterContainer
{
	@ColumnSpec(fieldType = FieldType2.FIELD_CHOICE, label = "Field", required = true, caption = "Field name",
			requirement = @RestRequirementOptions(example = "Please provide a name of the field"),
			hint = "Field name to match the input")
	public String inputFieldName;

	@ColumnSpec(fieldType = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, label = "Data type", required = true,
			requirement = @RestRequirementOptions(example = "Please provide a data type to validate the field"),
			caption = "Data type")
	public DataType2 outputDataType = null;

	public FieldSchemaMappingOptions(String inputFieldName)
	{
		this.inputFieldName = inputFieldName;
	}

	public FieldSchemaMappingOptions(String inputFieldName, DataType2 outputDataType)
	{
		this.inputFieldName = inputFieldName;
		this.outputDataType = outputDataType;
	}

	@Override
	public String toString()
	{
		return inputFieldName;
	}

	// @BeanGlueGenerationBegin - WARNING: Do not edit this line or the lines up to @BeanGlueGenerationEnd
	@Override
	@BeanGlue
	public boolean equalsFiltered(Bean __ot, NullResultPolicy __nonNullFilter)
	{
		if (!super.equalsFiltered(__ot, __nonNullFilter)) return false;
		FieldSchemaMappingOptions __o = (FieldSchemaMappingOptions) __ot;
		if (inputFieldName != __o.inputFieldName && (inputFieldName == null
				|| __o.inputFieldName == null || !inputFieldName.equals(__o.inputFieldName))) return false;
		if (outputDataType != __o.outputDataType) return false;
		return true;
	}

	@Override
	@BeanGlue
	public boolean equalsDeep(Bean __ot)
	{
		if (!super.equalsDeep(__ot)) return false;
		FieldSchemaMappingOptions __o = (FieldSchemaMappingOptions) __ot;
		if (inputFieldName != __o.inputFieldName && (inputFieldName == null
				|| __o.inputFieldName == null || !inputFieldName.equals(__o.inputFieldName))) return false;
		if (outputDataType != __o.outputDataType) return false;
		return true;
	}

	@Override
	@BeanGlue
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (inputFieldName == null ? 0 : inputFieldName.hashCode());
		result = 31 * result + (outputDataType == null ? 0 : outputDataType.ordinal());
		return result;
	}

	public FieldSchemaMappingOptions()
	{
	}

	/* Copy constructor */
	public FieldSchemaMappingOptions(FieldSchemaMappingOptions __o, ArgumentHolder __cloneInstructions)
	{
		super(__o, null);
		this.inputFieldName = __o.inputFieldName;
		this.outputDataType = __o.outputDataType;
	}

	/* Creation of copy */
	@Override
	@BeanGlue
	public Bean createCopy()
	{
		return new FieldSchemaMappingOptions(this, null);
	}

	/* Copying assignment */
	@BeanGlue
	protected void copyFieldsFrom(FieldSchemaMappingOptions __o)
	{
		super.copyFieldsFrom(__o);
		this.inputFieldName = __o.inputFieldName;
		this.outputDataType = __o.outputDataType;
	}
	// @BeanGlueGenerationEnd
}
