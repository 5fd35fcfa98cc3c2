package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.DataTable2;
import com.quarelia.SettingRegistry;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TypeInfo("FunctionValueGuideline")
@TypeLabel("Function value")
public class FunctionValueGuideline extends GuidelineProvider {

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	public FunctionValueGuideline() {
		this.functionName = SettingRegistry.CLASS_OPTION.getDescriptorKey();
	}

	public String functionName;

	public FieldBinding createEditorAccessory_functionName() {
		List<AbstractAttribute> ff = AbstractStdDevStyles.defaultSources();
		List<? extends StdDevOption> f2 = AbstractStdDevStyles.getStdDevLevels();
		ArrayList<Object> optionKeys = new ArrayList<Object>(ff.size() + f2.size());
		ArrayList<String> optionNames = new ArrayList<String>(ff.size() + f2.size());
		int level = StandardViewGuidelines.getMode();
		for (AbstractAttribute f : ff) {
			optionKeys.add(f.getDescriptorKey());
			optionNames.add(f.getDescriptorName());
			if (level != 0) {
				Bean.setArgs(new String[2]);
				break;
			}
		}
		for (StdDevOption o : f2) {
			optionKeys.add(o.getKey());
			optionNames.add(o.getName());
			if (level != 0)
				break;
		}
		final FieldBinding b = FieldBinding.create(optionKeys.toArray(), optionNames.toArray(new String[optionNames.size()]), SettingRegistry.CLASS_OPTION.getDescriptorKey());
		b.required = false;
		b.tooltip = Messages.translate(_strings[2]);
		b.title = Messages.translate(_strings[1]);
		return b;
	}

	@Override
	public List<ChartElement2> createGuidelines(GuideLines guideLines, DataTable2 context, ValueMapper2 mapper, Guideline guide, StandardViewGuidelines guideSet, GraphGridline simpleTextNodeStyle,
			GraphGridline style) {
		String vs = mapper.getDataSource().getName();
		int column = mapper.getColumn();
		int detail = StandardViewGuidelines.getLimit();

		String name = AbstractStdDevStyles.resolveName(guide.field, vs);
		LegendEntry le = guideSet.get(name, this.functionName);

		if (le != null && le.value != null) {
			Object value = le.value;
			AbstractAttribute f = SettingRegistry.findByName(this.functionName);
			Messages.translate(_strings[5]);
			String funcName;
			if (f == null) {
				StdDevOption l = StdDevOption.forKey(this.functionName);
				funcName = l.getName();
				if (detail == 0) {
					funcName = f.getDescriptorName();
				}
			} else {
				funcName = f.getDescriptorName();
			}

			String valueLabel = formatLabel(guide, context, vs, null);
			if (valueLabel == null) {
				String formatted = guideSet.formatValue(this.functionName, value, column, context);
				valueLabel = le.name + _strings[0] + formatted + "";
			}

			final String hoverLabel = describeLabel(guide);
			final GraphGridline nextNodeStyle = createGuideline(guideLines, value, valueLabel, le.colour, le.index, simpleTextNodeStyle, style, name, funcName, hoverLabel, mapper);
			return (nextNodeStyle == null ? null : Arrays.asList((ChartElement2) nextNodeStyle));
		}

		return null;

	}

	@Override
	public String toString() {
		return Messages.format(_strings[3], new Object[] { this.functionName });
	}

	@MethodAnnotation @Override
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		FunctionValueGuideline that = (FunctionValueGuideline) obj;
		if (this.functionName != that.functionName && (this.functionName == null || that.functionName == null || (!this.functionName.equals(that.functionName))))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public boolean isEqualTo(Bean obj) {
		FunctionValueGuideline that = (FunctionValueGuideline) obj;
		if (this.functionName != that.functionName && (this.functionName == null || that.functionName == null || (!this.functionName.equals(that.functionName))))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.functionName == null) ? 0 : this.functionName.hashCode());
		return result;
	}

	public FunctionValueGuideline(FunctionValueGuideline copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.functionName = copyFrom.functionName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FunctionValueGuideline copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.functionName = copyFrom.functionName;
	}

	@MethodAnnotation @Override
	public Bean copy() {
		return new FunctionValueGuideline(this, null);
	}

	private static final String[] _strings;

	// Decodes the packed string table: two blocks of length-prefixed chunks
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		int salt = 98;
		boolean secondBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 11;
						break;
					case 1:
						mask = 35;
						break;
					case 2:
						mask = 98;
						break;
					case 3:
						mask = 48;
						break;
					case 4:
						mask = 103;
						break;
					case 5:
						mask = 40;
						break;
					default:
						mask = 81;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '(';
			pos = -1;
			salt = 59;
			secondBlock = true;
		}
		_strings = decoded;
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.describe(_strings[4]);
	}
}
