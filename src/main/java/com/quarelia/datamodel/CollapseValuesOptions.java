/*
 * Holds the settings for a block that collapses field values into one field. It records which
 * fields to use (or all of them), the separator, the name of the resulting field, and switches for
 * skipping empty values, deleting the collapsed fields and showing field names. The class
 * annotations group these into Source and Result sections of the REST API description, one entry
 * per field. A new instance uses an empty field list, an empty separator and the name from
 * defaultCollapsedFieldName. matchesNested, equalsContent, hashCode and the copy methods each
 * handle the seven fields on top of the BlockOptions part.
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
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(group = "DataManagerApi", value = "CollapseValuesOptions")
@RestApiSpec({
		// Each RestMethodOptions string names a field of this class, so renaming a field means
		// updating the matching string here.
		@ApiInfo(path = "Source", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions("allFields"),
						@RestMethodOptions("fields"),
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("separator"),
				}),
		}),
		@ApiInfo(path = "Result", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions("collapsedFieldName"),
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("skipEmptyValues"),
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("deleteCollapsedFields"),
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("showFieldNames"),
				}),
		}),
})
public class CollapseValuesOptions extends BlockOptions {

	@ColumnSpec(label = "Collapse all fields")
	public boolean allFields;

	// The field is marked required, but its REST requirement is OPTIONAL. Its condition ties it to
	// allFields being false. Selection is multi-valued.
	@ColumnSpec(label = "Fields", required = true, fieldType = FieldType2.FIELD_CHOICE, multiple = true, selectionMode = SelectionMode.MULTI, condition = @RestParameter(name = "allFields", matchMode = ConditionOperator.IS_FALSE), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<String> fields;

	// allowEmpty permits the empty-string default set by the constructor. The spec also sets
	// visible to false.
	@ColumnSpec(label = "Separator", allowEmpty = true, hint = "Use '\\n' for a newline.", visible = false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String separator;

	@ColumnSpec(label = "Collapsed field name", hint = "The name of the field containing the collapsed data", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String collapsedFieldName;

	// Assigned once by the static block below and used as the default collapsedFieldName in the
	// no-argument constructor.
	private static final String defaultCollapsedFieldName;

	static {
		// XOR-decodes the masked string constant
		char[] chars = "".toCharArray();
		// Each character is XORed with 104 combined with a key chosen by its index modulo 7. The
		// key pattern repeats every seven characters.
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 55;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 35;
				break;
			case 4:
				mask = 102;
				break;
			case 5:
				mask = 103;
				break;
			default:
				mask = 106;
				break;
			}
			chars[index] = (char) (chars[index] ^ (104 ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal strings share one instance.
		defaultCollapsedFieldName = new String(chars).intern();
	}

	@ColumnSpec(label = "Skip empty values", hint = "If selected, any fields with empty values will be skipped.")
	public boolean skipEmptyValues;

	@ColumnSpec(label = "Delete collapsed fields", hint = "If selected, delete all collapsed fields from the output data.")
	public boolean deleteCollapsedFields;

	@ColumnSpec(label = "Show field names", hint = "If selected, show the names of the collapsed field along with the value.")
	public boolean showFieldNames;

	public CollapseValuesOptions() {
		super();

		// Defaults: collapse an explicit, initially empty field list with an empty separator, skip
		// empty values, delete the collapsed fields and hide field names.
		allFields = false;
		fields = new ArrayList<String>();
		separator = "";
		collapsedFieldName = defaultCollapsedFieldName;
		skipEmptyValues = true;
		deleteCollapsedFields = true;
		showFieldNames = false;
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {

		if (!super.matchesNested(other, filterForNested))
			return false;

		// The cast throws ClassCastException if other is not a CollapseValuesOptions and the
		// superclass check has not already returned false.
		CollapseValuesOptions obj = (CollapseValuesOptions) other;
		if (allFields != obj.allFields)
			return false;
		// The lists match if they are the same reference (both null included), or if both are
		// non-null, of the same runtime class, and accepted by BeanUtils3.getField with
		// filterForNested.
		if ((fields == obj.fields || (fields != null && obj.fields != null && fields.getClass() == obj.fields.getClass() && BeanUtils3.getField(fields, obj.fields, filterForNested))) == false)
			return false;
		// The strings match if both are null or the same reference, or if both are non-null and
		// equal. An empty separator does not match a null one.
		if ((separator == obj.separator || (separator != null && obj.separator != null && separator.equals(obj.separator))) == false)
			return false;
		if ((collapsedFieldName == obj.collapsedFieldName || (collapsedFieldName != null && obj.collapsedFieldName != null && collapsedFieldName.equals(obj.collapsedFieldName))) == false)
			return false;
		if (skipEmptyValues != obj.skipEmptyValues)
			return false;
		if (deleteCollapsedFields != obj.deleteCollapsedFields)
			return false;
		if (showFieldNames != obj.showFieldNames)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean other) {

		if (!super.equalsContent(other))
			return false;

		CollapseValuesOptions obj = (CollapseValuesOptions) other;
		if (allFields != obj.allFields)
			return false;
		// Uses the same rules as matchesNested, except that the list comparison passes no
		// nested-filter policy.
		if ((fields == obj.fields || (fields != null && obj.fields != null && fields.getClass() == obj.fields.getClass() && BeanUtils3.getField(fields, obj.fields))) == false)
			return false;
		if ((separator == obj.separator || (separator != null && obj.separator != null && separator.equals(obj.separator))) == false)
			return false;
		if ((collapsedFieldName == obj.collapsedFieldName || (collapsedFieldName != null && obj.collapsedFieldName != null && collapsedFieldName.equals(obj.collapsedFieldName))) == false)
			return false;
		if (skipEmptyValues != obj.skipEmptyValues)
			return false;
		if (deleteCollapsedFields != obj.deleteCollapsedFields)
			return false;
		if (showFieldNames != obj.showFieldNames)
			return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {

		final Bean[] beans = BeanDefinitions.getBeans();

		int temp$1;
		int temp$2;

		final int hc$1 = super.hashCode();
		// Applies the multiply-by-31 chain field by field: a null field adds 0, and a boolean adds
		// 1231 or 1237. Example: with a superclass hash of 0 and allFields false, the value is
		// 1237, then 38347, then 38348 after adding an empty fields list (hash 1).
		temp$1 = 31 * hc$1;
		temp$1 = temp$1 + (allFields ? 1231 : 1237);
		temp$1 = 31 * temp$1;
		temp$2 = (fields == null) ? 0 : fields.hashCode();
		temp$1 = temp$1 + temp$2;
		temp$1 = 31 * temp$1;
		temp$2 = (separator == null) ? 0 : separator.hashCode();
		temp$1 = temp$1 + temp$2;
		temp$1 = 31 * temp$1;
		temp$2 = (collapsedFieldName == null) ? 0 : collapsedFieldName.hashCode();
		temp$1 = temp$1 + temp$2;
		temp$1 = 31 * temp$1;
		temp$1 = temp$1 + (skipEmptyValues ? 1231 : 1237);
		temp$1 = 31 * temp$1;
		temp$1 = temp$1 + (deleteCollapsedFields ? 1231 : 1237);
		temp$1 = 31 * temp$1;
		temp$1 = temp$1 + (showFieldNames ? 1231 : 1237);
		if (beans == null) {
			Bean.validate(new String[1]);
		}

		return temp$1;
	}

	public CollapseValuesOptions(CollapseValuesOptions obj, ArgumentHolder argumentHolder) {
		super(obj, null);

		allFields = obj.allFields;
		// The field list is replaced by the result of ListCopier.copy rather than by obj's
		// reference, and a null list stays null. The strings share obj's references because String
		// is immutable.
		fields = (obj.fields == null) ? null : ListCopier.copy(obj.fields);
		separator = obj.separator;
		collapsedFieldName = obj.collapsedFieldName;
		skipEmptyValues = obj.skipEmptyValues;
		deleteCollapsedFields = obj.deleteCollapsedFields;
		showFieldNames = obj.showFieldNames;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CollapseValuesOptions obj) {
		// Overwrites the fields of this existing instance in place, after the superclass copies
		// its own. The field list is handled as in the copy constructor.
		super.copyFieldsFrom(obj);

		this.allFields = obj.allFields;
		this.fields = (obj.fields == null) ? null : ListCopier.copy(obj.fields);
		this.separator = obj.separator;
		this.collapsedFieldName = obj.collapsedFieldName;
		this.skipEmptyValues = obj.skipEmptyValues;
		this.deleteCollapsedFields = obj.deleteCollapsedFields;
		this.showFieldNames = obj.showFieldNames;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns a new instance built by the copy constructor from this one.
		return new CollapseValuesOptions(this, null);
	}

}
