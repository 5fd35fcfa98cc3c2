package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * Makes the sidebar panel of a device (ViewContext2, SearchFormUpdater): a field's editor in the form that the
 * report context gives the field, the list of fields and the saved queries. A device that has no panel of its own
 * here, or a field that the table does not hold, gives null.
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
		default:
			return null;
		}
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
