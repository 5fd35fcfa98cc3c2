package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.standardviews.ViewContainer;
import com.quarelia.util.SortableName;

/**
 * The makers of a view's editable labels (the title, header and value labels of AbstractGridView): each gives a
 * {@link ValueField} bound to one of the view's options, kept for the view's layout.
 */
public class ValueFieldFactory {

	/**
	 * A label that shows the view's option: the text where the option holds no value, the hint in its tool tip. The
	 * label stands at the placement in the view, which lays it out itself.
	 */
	public static ValueField createLabel(ViewContainer view, NodeProperty property, DataTable2 table, SortableName noValue, SortableName defaultValue, String text, String hint, String key, LabelPlacement placement) {
		ValueField field = new ValueField(text, text, false, key, table, view.getModel(), property, view.getLayoutInfo(),
				defaultValue != null ? defaultValue : noValue, ValueField.MODE_STRICT);
		if (hint != null) {
			field.setHint(hint);
		}
		return field;
	}

	/**
	 * A label that chooses the view's option from a menu: the none value (where given) first, then the entries that
	 * {@link ValueField#addChoice(String, String)} adds. The prompt labels the value; an emphasized label shows it in
	 * bold. The label stands at the placement in the view, which lays it out itself.
	 */
	public static ValueField createChoice(ViewContainer view, NodeProperty property, DataTable2 table, Object defaultValue, int mode, Object noneValue, String prompt, String text, boolean emphasized, String key, String hint, LabelPlacement placement) {
		List items = new ArrayList();
		if (noneValue != null) {
			items.add(noneValue);
		}
		ValueField field = new ValueField(text, text, false, key, table, view.getModel(), property, view.getLayoutInfo(), defaultValue, mode);
		field.setChoices(items);
		new OptionMenuHandler(field, view.getLayoutInfo(), property, table, view.getModel(), field, items, false, text);
		if (prompt != null) {
			field.setPrompt(prompt, false);
		}
		if (hint != null) {
			field.setHint(hint);
		}
		field.setEmphasized(emphasized);
		return field;
	}
}
