/*
 * Holds the settings for a block that parses JSON or XML text held in one input field: which field
 * to read, whether to carry the other input fields through, the reader options for the chosen
 * format, and whether every parsed field is typed as text. readerOptions holds an XmlReaderOptions
 * or a JsonReaderOptions, JSON by default, and the REST spec routes its Format, Data structure,
 * Record path and Fields sections into that nested bean. Equality requires both reader options to
 * be the same class before comparing them, and hashCode mixes the same four fields. The copy paths
 * give each copy its own reader options through their copy method.
 */
package com.quarelia.datamodel;

import com.quarelia.RuntimeCounter;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(namespace = "DataManagerApi", value = "ParseTextOptions")
@RestApiSpec({
		@ApiInfo(path="Input fields", value=@RestApiTypeDoc(params = {
			   @RestMethodOptions("inputField"),
			   @RestMethodOptions("includeOtherInputFields")
		})),
	    @ApiInfo(path="Format", value=@RestApiTypeDoc(path = "readerOptions")),
	    @ApiInfo(path="Data structure", value=@RestApiTypeDoc(path = "readerOptions")),
	    @ApiInfo(path="Record path", value=@RestApiTypeDoc(path = "readerOptions")),
	    @ApiInfo(path="Fields", value=@RestApiTypeDoc(path = "readerOptions")),
	    @ApiInfo(value=@RestApiTypeDoc(params = @RestMethodOptions("parseAllFieldsAsText")))
})
public class ParseTextOptions extends BlockOptions
{
	public ParseTextOptions()
	{
		this.includeOtherInputFields = false;

		// New instances use the JSON reader; switching format means replacing this object with an
		// XmlReaderOptions.
		this.readerOptions = new JsonReaderOptions();

		this.parseAllFieldsAsText = false;
	}

	// It must be named "inputField" for the RestApiSpec
	@ColumnSpec(label="Select field containing JSON/XML"
			, fieldType = FieldType2.FIELD_CHOICE
			, dataType = com.quarelia.bean.restapi.DataType2.STRING
			, required = false
			, choiceMode = com.quarelia.bean.restapi.ChoiceMode.LIST
			, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
			, description="Select the field containing the text value to parse. Cells in this field should contain well-formed structured data in JSON or XML format. For example:\r\n" +
					"&#123; \"property\": \"this is some JSON\", \"array\": [\"v1\", \"v2\"] &#125;\r\n" +
					"or\r\n" +
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?> <node> <child attribute=\"this is some XML\" /> </node>"
	)
	public String inputField;

	@ColumnSpec(label="Include other fields in output"
			, fieldType = FieldType2.BOOLEAN
			, description = "Include all other input fields in the output"
			, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
			)
	public boolean includeOtherInputFields;

	// Only these two reader types are offered for this field. Both readerOptions and
	// parseAllFieldsAsText depend on inputField being non-empty by name, so renaming inputField
	// also means updating those two @RestParameter names.
	@RestFieldOptions({
		XmlReaderOptions.class,
		JsonReaderOptions.class,
	})
	@ColumnSpec(label="File type",
		requirement=@RestRequirementOptions(example="Select a file type."),
		dependencies = @RestParameter(name = "inputField", matchMode = ConditionOperator.NOT_EMPTY)
		)
	@ApiMarker
	public FileReaderOptions readerOptions;

	@ColumnSpec(label="Parse all fields as text"
			, dependencies = @RestParameter(name = "inputField", matchMode = ConditionOperator.NOT_EMPTY)
			, description = "All fields typed as text: helps preventing issues with heterogeneous fields."
	)
	public boolean parseAllFieldsAsText;

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.filteredEquals(obj, filterForNested)) {
			return false;
		}
		ParseTextOptions other = (ParseTextOptions) obj;
		if (inputField != other.inputField
				&& (inputField == null || other.inputField == null || !inputField.equals(other.inputField))) {
			return false;
		}
		if (includeOtherInputFields != other.includeOtherInputFields) {
			return false;
		}
		// The getClass check comes first, so an XmlReaderOptions never equals a JsonReaderOptions
		// and nestedEquals only compares beans of the same type.
		if (readerOptions != other.readerOptions && (readerOptions == null || other.readerOptions == null
				|| readerOptions.getClass() != other.readerOptions.getClass()
				|| !BeanUtils3.nestedEquals(readerOptions, other.readerOptions, filterForNested))) {
			return false;
		}
		if (parseAllFieldsAsText != other.parseAllFieldsAsText) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj)
	{
		if (!super.valueEquals(obj)) {
			return false;
		}
		ParseTextOptions other = (ParseTextOptions) obj;
		if (inputField != other.inputField
				&& (inputField == null || other.inputField == null || !inputField.equals(other.inputField))) {
			return false;
		}
		if (includeOtherInputFields != other.includeOtherInputFields) {
			return false;
		}
		// Same checks as filteredEquals, except that the reader options are compared with their
		// own valueEquals and no filter.
		if (readerOptions != other.readerOptions && (readerOptions == null || other.readerOptions == null
				|| readerOptions.getClass() != other.readerOptions.getClass()
				|| !readerOptions.valueEquals((Bean) other.readerOptions))) {
			return false;
		}
		if (parseAllFieldsAsText != other.parseAllFieldsAsText) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int state = RuntimeCounter.get();
		// The two booleans add 1231 for true and 1237 for false. With both flags false and
		// inputField and readerOptions null, the result is ((super.hashCode() * 31 * 31 + 1237) *
		// 31) * 31 + 1237.
		int hash = (((super.hashCode() * 31 + (inputField == null ? 0 : inputField.hashCode())) * 31
				+ (includeOtherInputFields ? 1231 : 1237)) * 31 + (readerOptions == null ? 0 : readerOptions.hashCode()))
				* 31 + (parseAllFieldsAsText ? 1231 : 1237);
		if (state != 0) {
			Bean.setNames(new String[5]);
		}
		return hash;
	}

	public ParseTextOptions(ParseTextOptions copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		int counter = RuntimeCounter.get();
		inputField = copyFrom.inputField;
		includeOtherInputFields = copyFrom.includeOtherInputFields;
		// copy() is called on the nested bean, so an XmlReaderOptions or JsonReaderOptions keeps
		// its runtime type; the cast back to FileReaderOptions throws ClassCastException if copy()
		// returns anything else.
		readerOptions = (FileReaderOptions) (copyFrom.readerOptions == null ? null : copyFrom.readerOptions.copy());
		parseAllFieldsAsText = copyFrom.parseAllFieldsAsText;
		if (Bean.getCurrent() == null) {
			counter++;
			RuntimeCounter.set(counter);
		}
	}

	@MethodAnnotation
	protected void assignFrom(ParseTextOptions copyFrom)
	{
		super.assignFrom(copyFrom);
		inputField = copyFrom.inputField;
		includeOtherInputFields = copyFrom.includeOtherInputFields;
		// Replaces readerOptions with a fresh copy rather than updating the existing object, so
		// when copyFrom uses the other format the old format's object is dropped.
		readerOptions = (FileReaderOptions) (copyFrom.readerOptions == null ? null : copyFrom.readerOptions.copy());
		parseAllFieldsAsText = copyFrom.parseAllFieldsAsText;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Goes through the copy constructor, so the result owns a separate readerOptions.
		return new ParseTextOptions(this, null);
	}


}
