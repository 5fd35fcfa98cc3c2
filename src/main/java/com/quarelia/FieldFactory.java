package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * Makes the sidebar panel of a device (ViewContext2, SearchFormUpdater): a field's editor in the form that the
 * report context gives the field, the list of fields, the yes/no fields, the saved queries, the exclusions and a
 * variable's value. A device that has no panel of its own here, or a field or variable that the table does not
 * hold, gives null.
 */
final class FieldFactory {

	private FieldFactory() {
	}

	/**
	 * @param flag the editor's selection starts from its default range (the callers' readonly, clear and select-all
	 *            flags)
	 */
	static ExpandablePanel create(ViewContext2 context, DeviceRef ref, boolean flag) {
		switch (ref.type) {
		case FIELD:
			return createEditor(context, ref, flag);
		case TABS:
			return new ItemPanel2(context, new FieldListModel(context, ref), ref);
		case SAVED_QUERIES:
			return new NodeEditor(context, new PopupTreeView(context, ref), ref.fieldOrVarName, ReportContext.TYPE_SAVED, ref);
		case YES_NO:
			return new YesNoPanel(context, ref);
		case EXCLUSIONS:
			return new ExclusionsPanel(context, ref);
		case VARIABLE:
			return createValueField(context, ref);
		default:
			return null;
		}
	}

	/**
	 * A variable's panel: the value view of its kind (a slider for a number, a whole number or a date, a combo box
	 * for a list, a text field for a text), over the variable that the table's block source holds.
	 */
	private static ValueFieldPanel createValueField(ViewContext2 context, DeviceRef ref) {
		BlockSource source = context.table.getBlockSource();
		if (source == null) {
			return null;
		}
		QueryItem item = source.findItem(ref.fieldOrVarName);
		ValueView view;
		if (item instanceof DateSetting) {
			view = new DateValueView(source, (DateSetting) item);
		} else if (item instanceof LongSetting) {
			view = new LongValueView(source, (LongSetting) item);
		} else if (item instanceof NumericOption) {
			view = new NumericValueView(source, (NumericOption) item);
		} else if (item instanceof ListOption) {
			view = new ListDataItem(source, (ListOption) item);
		} else if (item instanceof StringOption) {
			view = new TextDataItem(source, (StringOption) item);
		} else {
			return null;
		}
		return new ValueFieldPanel(context, view, item.getDescriptor().getTypeName(), ref);
	}

	/** A field's editor: the check list of a yes/no field, else the field's range in the form its type names. */
	private static NodeEditor createEditor(ViewContext2 context, DeviceRef ref, boolean flag) {
		int index = context.table.indexOf(ref.fieldOrVarName);
		if (index < 0) {
			return null;
		}
		SortableName type = context.reportContext.getTypeAt(index);
		if (type == null) {
			return null;
		}
		Stateful component;
		if (type.sameAs(ReportContext.TYPE_ACTIVE)) {
			component = new OptionCheckList(context, index);
		} else {
			component = new ScrollBarView(context, context.table, index, context.reportContext.filter, type, flag);
		}
		return new NodeEditor(context, component, ref.fieldOrVarName, type, ref);
	}
}
