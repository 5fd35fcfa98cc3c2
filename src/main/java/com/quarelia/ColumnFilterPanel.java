package com.quarelia;

import com.quarelia.util.FileSystemContext;
import com.quarelia.util.TextUtil;

// Filter panel whose editor works on a change set of columns


public class ColumnFilterPanel extends AbstractFilterPanel<FieldSourceBinding> {


	private final ChangeSet columnModel;


	public ColumnFilterPanel(ChangeSet columns, Callback4 parent, ButtonBarPanelOwner owner, FilterCondition fc, SortedValueSource sortedValue, float scale, int columnCount, int rowCount, FileSystemContext resources) {
		super(parent,owner, fc,sortedValue, scale,columnCount,rowCount,resources);

		this.columnModel = columns;
	}

	@Override
	protected FieldSourceBinding createModel(SortedValueSource context) {
		return new FieldSourceBinding(columnModel, context, resources);
	}
	
	/**
	 * Gets the label for the field, using the matching option's label where there is one
	 * 
	 * @param condition
	 * @return
	 */
	@Override
	protected String getFieldLabel(final FilterCondition condition) {
		final String[] strings = FieldFilterUtil.getOverrideStrings();
		final SystemField[] options = SystemField.values();
		int length = options.length;
		int i = 0;
		while (i < length) {
			SystemField emoval = options[i];
			if (TextUtil.matches(emoval.getKey(), condition.fieldName))
				return emoval.getLabel();
			i++;
			if (strings != null)
				break;
		}
		return condition.fieldName;
	}
}
