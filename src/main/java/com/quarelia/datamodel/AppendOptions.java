/*
 * Holds the settings for an append block: whether to add a source field, what to name it, and
 * whether to include the output name in it. The field annotations describe each option. The
 * no-argument constructor turns the source field on, names it from defaultSourceFieldName and
 * leaves the output name out. The remaining methods compare, hash and copy these three fields on
 * top of the BlockOptions behaviour.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.RestParameter;

@TypeInfo(group = "DataManagerApi", value = "AppendOptions")
public class AppendOptions extends BlockOptions {

	@ColumnSpec(label = "Create source field", hint = "Select this option to create an additional field listing the name of the input that each row originated from.")
	public boolean createSourceField;

	/**
	 * This field and the next both carry an IS_TRUE condition on createSourceField, so they are
	 * tied to the source field being enabled.
	 */
	@ColumnSpec(label = "Source field name", condition = @RestParameter(name = "createSourceField", matchMode = ConditionOperator.IS_TRUE))
	public String sourceFieldName;

	@ColumnSpec(label = "Include output name in source", condition = @RestParameter(name = "createSourceField", matchMode = ConditionOperator.IS_TRUE))
	public boolean includeOutputNameInSource;

	/**
	 * Assigned once by the static block below and used as the default sourceFieldName in the
	 * no-argument constructor.
	 */
	private static final String defaultSourceFieldName;

	static {
		// XOR-decodes the masked string constant
		char[] chars = "".toCharArray();
		// Each character is XORed with 69 combined with a key chosen by its index modulo 7. The
		// key pattern repeats every seven characters.
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 28;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 9;
				break;
			case 4:
				mask = 26;
				break;
			case 5:
				mask = 76;
				break;
			default:
				mask = 6;
				break;
			}
			chars[index] = (char) (chars[index] ^ (69 ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal strings share one instance.
		defaultSourceFieldName = new String(chars).intern();
	}

	public AppendOptions() {
		super();

		// Defaults: the source field is on and carries the interned default name, and the output
		// name is left out.
		this.createSourceField = true;
		this.sourceFieldName = defaultSourceFieldName;
		this.includeOutputNameInSource = false;
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {

		if (!super.matchesNested(other, filterForNested))
			return false;

		// The cast throws ClassCastException if other is not an AppendOptions and the superclass
		// check has not already returned false.
		AppendOptions obj = (AppendOptions) other;
		if (createSourceField != obj.createSourceField)
			return false;
		// The names match if both are null or the same reference, or if both are non-null and
		// equal. One null never matches a non-null name.
		if ((sourceFieldName == obj.sourceFieldName || (sourceFieldName != null && obj.sourceFieldName != null && sourceFieldName.equals(obj.sourceFieldName))) == false)
			return false;
		if (includeOutputNameInSource != obj.includeOutputNameInSource)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean other) {

		if (!super.equalsContent(other))
			return false;

		AppendOptions obj = (AppendOptions) other;
		// Uses the same three checks as matchesNested. None of these fields needs the nested
		// filter.
		if (createSourceField != obj.createSourceField)
			return false;
		if ((sourceFieldName == obj.sourceFieldName || (sourceFieldName != null && obj.sourceFieldName != null && sourceFieldName.equals(obj.sourceFieldName))) == false)
			return false;
		if (includeOutputNameInSource != obj.includeOutputNameInSource)
			return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: with a superclass hash of 0, createSourceField true, a null name and
		// includeOutputNameInSource false, the value is 1231, then 38161, then 38161 again (the
		// null name adds 0), then 1182991 + 1237 = 1184228.
		return ((super.hashCode() * 31 + (createSourceField ? 1231 : 1237)) * 31
				+ (sourceFieldName == null ? 0 : sourceFieldName.hashCode())) * 31
				+ (includeOutputNameInSource ? 1231 : 1237);
	}

	public AppendOptions(AppendOptions obj, ArgumentHolder argumentHolder) {
		super(obj, null);

		this.createSourceField = obj.createSourceField;
		// The name shares obj's String reference. No copy is needed because String is immutable.
		this.sourceFieldName = obj.sourceFieldName;
		this.includeOutputNameInSource = obj.includeOutputNameInSource;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AppendOptions obj) {
		// Overwrites the fields of this existing instance in place, after the superclass copies
		// its own.
		super.copyFieldsFrom(obj);

		this.createSourceField = obj.createSourceField;
		this.sourceFieldName = obj.sourceFieldName;
		this.includeOutputNameInSource = obj.includeOutputNameInSource;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns a new instance built by the copy constructor from this one.
		return new AppendOptions(this, null);
	}

}
