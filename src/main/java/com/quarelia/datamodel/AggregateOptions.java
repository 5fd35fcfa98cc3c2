/*
 * Holds the settings for an aggregation block: the grouping fields, the measures to calculate, and
 * a flag for whether the output keeps the input's field order. The class annotations split these
 * settings into three REST API sections, and the field annotations describe how each one is
 * edited. A new instance starts with no grouping fields, one empty measure and the order flag on.
 * loadFromElement can then switch that flag off for data read under a particular version.
 * matchesNested, equalsContent and hashCode build on the BlockOptions result for the same three
 * fields, and the copy constructor, copyFieldsFrom and copy duplicate them.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Version;

@TypeInfo(group = "DataManagerApi", value = "AggregateOptions")
@RestApiSpec({
		// Each ApiInfo entry points to its field by name through RestMethodOptions, so renaming
		// splitFields, resultFields or maintainInputFieldOrder means changing these strings too.
		@ApiInfo(path = "Grouping fields", title = "Select the fields you want to group by, the dimensions, or leave empty to aggregate on every record.", value = @RestApiTypeDoc(params = { @RestMethodOptions("splitFields") })),
		@ApiInfo(path = "Measures", title = "Select the functions to calculate on fields, also known as measures.", value = @RestApiTypeDoc(params = { @RestMethodOptions("resultFields") })),
		@ApiInfo(path = "Order", value = @RestApiTypeDoc(params = { @RestMethodOptions("maintainInputFieldOrder") })),
})
public class AggregateOptions extends BlockOptions {

	// The requirement is OPTIONAL, so the list may be empty. The title text says an empty list
	// aggregates over every record. Entries can be added and reordered.
	@ColumnSpec(label = "Grouping fields", addable = true, sortable = true, addLabel = "Add grouping field", addButtonLabel = "Add group", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<SplitField> splitFields;

	// The columns entry names the sub-properties of each ResultFieldOptions that the simple list
	// editor shows. This list may also be empty.
	@ColumnSpec(label = "Measures", editorStyle = ListEditorStyle.SIMPLE, addable = true, addLabel = "Add measure field", addButtonLabel = "Add measure", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			columns = {"function", "fields/names"})
	public ArrayList<ResultFieldOptions> resultFields;

	// Set to true by the no-argument constructor, but loadFromElement can clear it after loading.
	@ColumnSpec(label = "Maintain input field order", hint = "If selected, the order of fields in the input data is preserved. If de-selected the order is determined by the order of the split/result fields.")
	public boolean maintainInputFieldOrder;


	// Holds the text that loadFromElement parses as a version. It is assigned once, in the static
	// block below.
	private static final String orderFieldKey;

	static {
		// XOR-decodes the masked string constant
		char[] chars = "".toCharArray();
		// Each character is XORed with 33 combined with a key chosen by its index modulo 7, so the
		// key pattern repeats every seven characters.
		int index = 0;
		// The do-while is guarded by a length check, so a zero-length array never enters the loop
		// body.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 113;
				break;
			case 3:
				mask = 28;
				break;
			case 4:
				mask = 43;
				break;
			case 5:
				mask = 6;
				break;
			default:
				mask = 8;
				break;
			}
			chars[index] = (char) (chars[index] ^ (33 ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal strings share one instance.
		orderFieldKey = new String(chars).intern();
	}


	public AggregateOptions() {
		super();
		splitFields = new ArrayList<SplitField>();
		// The list starts with one default ResultFieldOptions, so a new block has a measure row
		// ready. Arrays.asList is wrapped in a new ArrayList so the list stays resizable.
		resultFields = new ArrayList<ResultFieldOptions>(Arrays.asList(new ResultFieldOptions()));
		maintainInputFieldOrder = true;
	}

	@Override
	public void loadFromElement(SerializerOptions strategy, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

		// The superclass loads first, so the flag tested next holds whatever that load left in it,
		// not only the constructor default.
		super.loadFromElement(strategy, e);
		// The flag is cleared only when all of these hold: it is true, the options carry a
		// non-null version strategy, and that strategy accepts the version parsed from
		// orderFieldKey. Otherwise the loaded value stands.
		if (maintainInputFieldOrder && strategy.strategy != null && strategy.strategy.accepts(Version.parse(orderFieldKey))) {
			maintainInputFieldOrder = false;
		}
	}

	// Checks the same fields as equalsContent, but the list comparisons also pass filterForNested
	// to BeanUtils3.getField.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {

		if (!super.matchesNested(other, filterForNested))
			return false;

		// The cast throws ClassCastException if other is not an AggregateOptions and the
		// superclass check has not already returned false.
		AggregateOptions obj = (AggregateOptions) other;
		// Two lists match if they are the same reference (which covers both being null), or if
		// both are non-null, of the same runtime class, and accepted by BeanUtils3.getField. One
		// null and one non-null never match.
		if ((splitFields == obj.splitFields || (splitFields != null && obj.splitFields != null && splitFields.getClass() == obj.splitFields.getClass() && BeanUtils3.getField(splitFields, obj.splitFields, filterForNested))) == false)
			return false;
		if ((resultFields == obj.resultFields || (resultFields != null && obj.resultFields != null && resultFields.getClass() == obj.resultFields.getClass() && BeanUtils3.getField(resultFields, obj.resultFields, filterForNested))) == false)
			return false;
		if (maintainInputFieldOrder != obj.maintainInputFieldOrder)
			return false;
		return true;
	}

	// Uses the same field rules as matchesNested, but calls BeanUtils3.getField without a
	// nested-filter policy.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean other) {

		if (!super.equalsContent(other))
			return false;

		AggregateOptions obj = (AggregateOptions) other;
		if ((splitFields == obj.splitFields || (splitFields != null && obj.splitFields != null && splitFields.getClass() == obj.splitFields.getClass() && BeanUtils3.getField(splitFields, obj.splitFields))) == false)
			return false;
		if ((resultFields == obj.resultFields || (resultFields != null && obj.resultFields != null && resultFields.getClass() == obj.resultFields.getClass() && BeanUtils3.getField(resultFields, obj.resultFields))) == false)
			return false;
		if (maintainInputFieldOrder != obj.maintainInputFieldOrder)
			return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {

		final Bean[] definition_valuesEnumNames = BeanArrayHolder.getBeans();

		// vars_begin
		int temp$1;
		int temp$2;
		// vars_end

		final int hc$1 = super.hashCode();
		// Uses the multiply-by-31 chain: a null list adds 0, and the boolean adds 1231 for true or
		// 1237 for false. Example: with a superclass hash of 0 and an empty splitFields (an empty
		// ArrayList hashes to 1), the running value is 1, then 31 before resultFields is added.
		temp$1 = 31 * hc$1;
		temp$2 = (splitFields == null) ? 0 : splitFields.hashCode();
		temp$1 = temp$1 + temp$2;
		temp$1 = 31 * temp$1;
		temp$2 = (resultFields == null) ? 0 : resultFields.hashCode();
		temp$1 = temp$1 + temp$2;
		temp$1 = 31 * temp$1;
		temp$1 = temp$1 + (maintainInputFieldOrder ? 1231 : 1237);
		if (definition_valuesEnumNames != null) {
			Bean.validate(new String[1]);
		}

		return temp$1;
	}

	public AggregateOptions(AggregateOptions obj, ArgumentHolder argumentHolder) {
		super(obj, null);

		// Each list is replaced by the result of ListCopier.copy rather than by obj's reference,
		// and a null list stays null.
		splitFields = (obj.splitFields == null) ? null : ListCopier.copy(obj.splitFields);
		resultFields = (obj.resultFields == null) ? null : ListCopier.copy(obj.resultFields);
		maintainInputFieldOrder = obj.maintainInputFieldOrder;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AggregateOptions obj) {
		// Overwrites the fields of this existing instance in place, after the superclass copies
		// its own. Lists are handled as in the copy constructor.
		super.copyFieldsFrom(obj);

		this.splitFields = (obj.splitFields == null) ? null : ListCopier.copy(obj.splitFields);
		this.resultFields = (obj.resultFields == null) ? null : ListCopier.copy(obj.resultFields);
		this.maintainInputFieldOrder = obj.maintainInputFieldOrder;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns a new instance built by the copy constructor from this one.
		return new AggregateOptions(this, null);
	}

}
