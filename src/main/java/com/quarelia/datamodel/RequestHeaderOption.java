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
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.Objects;

@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions(value = "headerName", readOnly = true), @RestMethodOptions(value = "headerFieldName", readOnly = true), @RestMethodOptions(value = "defaultHeaderValue", readOnly = true)})), operations = Guard.LIST_HEADER)
@TypeInfo(group = "DataManagerApi", value = "RequestHeaderOption")
public class RequestHeaderOption extends OptionAppParameterContainer
{
	@ColumnSpec(label = "Header name", fieldType = FieldType2.TEXT, editable = true, requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
	public String headerName;

	@ColumnSpec(label = "Header value field", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, editable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), caption = "Header value")
	public String headerFieldName;

	@ColumnSpec(label = "Default value", fieldType = FieldType2.TEXT, editable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String defaultHeaderValue;

	public RequestHeaderOption()
	{
	}

	public RequestHeaderOption(final String headerName, final String headerFieldName, final String defaultHeaderValue)
	{
		this.headerName = Objects.requireNonNull(headerName);
		this.headerFieldName = headerFieldName;
		this.defaultHeaderValue = defaultHeaderValue;
	}

	// @BeanGlueGenerationBegin - WARNING: Do not edit this line or the lines up to @BeanGlueGenerationEnd
	@Override
	@BeanGlue
	public boolean equalsFiltered(Bean __ot, NullResultPolicy __nonNullFilter)
	{
		if (!super.equalsFiltered(__ot, __nonNullFilter)) return false;
		RequestHeaderOption __o = (RequestHeaderOption) __ot;
		if (headerName != __o.headerName && (headerName == null
				|| __o.headerName == null || !headerName.equals(__o.headerName))) return false;
		if (headerFieldName != __o.headerFieldName && (headerFieldName == null
				|| __o.headerFieldName == null || !headerFieldName.equals(__o.headerFieldName))) return false;
		if (defaultHeaderValue != __o.defaultHeaderValue && (defaultHeaderValue == null
				|| __o.defaultHeaderValue == null || !defaultHeaderValue.equals(__o.defaultHeaderValue)))
			return false;
		return true;
	}

	@Override
	@BeanGlue
	public boolean equalsDeep(Bean __ot)
	{
		if (!super.equalsDeep(__ot)) return false;
		RequestHeaderOption __o = (RequestHeaderOption) __ot;
		if (headerName != __o.headerName && (headerName == null
				|| __o.headerName == null || !headerName.equals(__o.headerName))) return false;
		if (headerFieldName != __o.headerFieldName && (headerFieldName == null
				|| __o.headerFieldName == null || !headerFieldName.equals(__o.headerFieldName))) return false;
		if (defaultHeaderValue != __o.defaultHeaderValue && (defaultHeaderValue == null
				|| __o.defaultHeaderValue == null || !defaultHeaderValue.equals(__o.defaultHeaderValue)))
			return false;
		return true;
	}

	@Override
	@BeanGlue
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (headerName == null ? 0 : headerName.hashCode());
		result = 31 * result + (headerFieldName == null ? 0 : headerFieldName.hashCode());
		result = 31 * result + (defaultHeaderValue == null ? 0 : defaultHeaderValue.hashCode());
		return result;
	}

	/* Copy constructor */
	public RequestHeaderOption(RequestHeaderOption __o, ArgumentHolder __cloneInstructions)
	{
		super(__o, null);
		this.headerName = __o.headerName;
		this.headerFieldName = __o.headerFieldName;
		this.defaultHeaderValue = __o.defaultHeaderValue;
	}

	/* Creation of copy */
	@Override
	@BeanGlue
	public Bean createCopy()
	{
		return new RequestHeaderOption(this, null);
	}

	/* Copying assignment */
	@BeanGlue
	protected void copyFieldsFrom(RequestHeaderOption __o)
	{
		super.copyFieldsFrom(__o);
		this.headerName = __o.headerName;
		this.headerFieldName = __o.headerFieldName;
		this.defaultHeaderValue = __o.defaultHeaderValue;
	}
	// @BeanGlueGenerationEnd
}
