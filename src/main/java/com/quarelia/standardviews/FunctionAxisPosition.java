/*
 * An axis position whose value comes from a named function: getRawValue asks the style source to
 * resolve the function name against a field name derived from the column, and returns the resolved
 * value. The editor accessory builds a pick list from the default sources and the
 * standard-deviation levels, with the current function name as the selection. The class
 * description, tooltip, title and toString pattern are all read from the strings table that the
 * static block fills when the class loads. Equality and hashing look only at functionName, while
 * copying also carries the parent's state.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.NamedItem;
import com.quarelia.SettingRegistry;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Axis position given by the value of a function.
 */
@TypeInfo("FunctionAxisPosition")
@TypeLabel("Function value")
public class FunctionAxisPosition extends AxisPosition {

	/**
	 * Set once in the static block, from the fourth entry of strings, after that table has been
	 * filled.
	 */
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	/** Name of the function that gives the value. */
	public String functionName;

	/** Strings decoded on class load. */
	private static final String[] strings;

	static {
		// Fills strings part by part: each part is read from packed and XORed with a key that
		// cycles every seven characters combined with base, and the char just after it gives the
		// next part's length. When the first block ends, the loop switches once to a second block
		// with its own base, then stops.
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u001d';
		int pos = -1;
		int base = 26;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 91;
					break;
				case 4:
					key = 1;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 124;
					break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// pos now points at the char that follows the part, which holds the next part's
			// length.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
			} else if (!lastPart) {
				// the remaining strings come from a second block decoded with another base
				packed = "";
				packedLength = "".length();
				partLength = '\r';
				pos = -1;
				base = 68;
				lastPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
		// Translated through Messages, so it relies on strings[3] having been filled above.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getText(strings[3]);
	}

	public FunctionAxisPosition() {
		// A new position starts with the descriptor key of the class option as its function.
		functionName = SettingRegistry.CLASS_OPTION.getDescriptorKey();
	}

	/**
	 * Keys and labels are added in the same order, so index i in both lists describes the same
	 * option; functionName is passed as the current selection.
	 */
	public FieldBinding createEditorAccessory_functionName() {
		List<AbstractAttribute> functions = AbstractStdDevStyles.defaultSources();
		String typeLabel = NamedItem.getRootName();
		List<OptionLookup> system = AbstractStdDevStyles.getStdDevLevels();
		// Sized for both sources so that neither list has to grow while it is filled.
		ArrayList<String> optionKeys = new ArrayList<String>(functions.size() + system.size());
		ArrayList<String> optionLabels = new ArrayList<String>(functions.size() + system.size());
		for (AbstractAttribute option : functions) {
			optionKeys.add(option.getDescriptorKey());
			optionLabels.add(option.getDescriptorName());
			// When a root name exists, only the first entry of each source is added; with no root
			// name, all entries are added.
			if (typeLabel == null) continue;
			Bean.setFlags(new String[5]);
			break;
		}
		for (OptionLookup option : system) {
			optionKeys.add(option.getKey());
			optionLabels.add(option.getLabel());
			if (typeLabel == null) continue;
			break;
		}
		FieldBinding binding = FieldBinding.create(optionKeys.toArray(), optionLabels.toArray(new String[optionLabels.size()]), this.functionName);
		// Marked not required, so the editor accepts no choice.
		binding.required = false;
		binding.tooltip = Messages.translateLabel(strings[1]);
		binding.title = Messages.translateLabel(strings[2]);
		return binding;
	}

	@Override
	protected Object getRawValue(Class cls, ValueMapper2 context, NamedFieldValue field, boolean maintainExistingValue, StyleSource evaluator) {
		// The field name used for resolution comes from the field and the column's name;
		// maintainExistingValue is passed through to the evaluator unchanged.
		return evaluator.resolve(AbstractStdDevStyles.resolveName(field, context.getColumnMeta().getName()), this.functionName, maintainExistingValue).value;
	}

	@Override
	public String toString() {
		// functionName is the only argument to the message pattern.
		return Messages.format(strings[0], new Object[]{this.functionName});
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		FunctionAxisPosition other = (FunctionAxisPosition) obj;
		// The same reference, or both null, counts as equal; the nested filter is ignored because
		// this is the only field checked.
		if (functionName != other.functionName
				&& (functionName == null || other.functionName == null || !functionName.equals(other.functionName))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		FunctionAxisPosition other = (FunctionAxisPosition) obj;
		if (functionName != other.functionName
				&& (functionName == null || other.functionName == null || !functionName.equals(other.functionName))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Hashes functionName alone, which keeps it consistent with both equality methods.
		return 1 * 31 + (functionName == null ? 0 : functionName.hashCode());
	}

	/**
	 * The parent's state is copied first, then the function name.
	 */
	public FunctionAxisPosition(FunctionAxisPosition copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		functionName = copyFrom.functionName;
	}

	@BeanGenerated
	protected void assignFrom(FunctionAxisPosition copyFrom) {
		super.assignFrom(copyFrom);
		functionName = copyFrom.functionName;
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new FunctionAxisPosition(this, null);
	}
}
