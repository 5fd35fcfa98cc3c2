package com.quarelia;

import com.quarelia.util.FileSystemContext;
import com.quarelia.util.TextUtil;

// Filter panel whose editor offers a choice of values


public class ValueFilterPanel extends AbstractFilterPanel<EnumChoiceModel> {


	public ValueFilterPanel(Callback4 parent, PanelOwner owner, FilterCondition fc, SortedValueSource sortedValue, float scale, int columnCount, int rowCount, FileSystemContext resources) {
		super(parent,owner, fc,sortedValue, scale,columnCount,rowCount,resources);
	}

	@Override
	protected EnumChoiceModel createModel(SortedValueSource context) {
		return new EnumChoiceModel(context, resources);
	}
	
	/**
	 * Gets the label for the field, using the matching option's label where there is one
	 * 
	 * @param condition
	 * @return
	 */
	@Override
	protected String getFieldLabel(final FilterCondition condition) {
		final String[] strings = PageViewType.getStringCache();
		final ValueOption[] options = ValueOption.values();
		int length = options.length;
		int i = 0;
		while (i < length) {
			ValueOption emoval = options[i];
			if (TextUtil.matches(emoval.getKey(), condition.fieldName))
				return emoval.getLabel();
			i++;
			if (strings != null)
				break;
		}
		return condition.fieldName;
	}
}
