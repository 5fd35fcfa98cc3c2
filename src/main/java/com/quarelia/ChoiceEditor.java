/*
 * Edits a multi-choice field's value as a String array, using either one selector or a group of
 * check boxes. The target's internal choice type is compared with the label type key in
 * createComponent, setValue and getValue, so only one of singleChoice or multiChoice is ever built
 * for a given target. createComponent must run before the other two, since they read the widget it
 * builds.
 */
package com.quarelia;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import com.quarelia.util.AppException;
import com.quarelia.util.ObjectUtil;

public class ChoiceEditor extends FieldEditor<MultiChoiceTypeDescriptor, MultiChoiceField, MultiChoiceEditor, String[], ChoiceEditor> {


	public ChoiceEditor(EditorGroupPanel group, MultiChoiceField choice, String[] currentValues) {
		super(group, choice, currentValues);
	}

	@Override
	protected boolean isNullable() {
		return false;
	}

	@Override
	protected Component createComponent() {

		// The same choice list fills whichever widget is built.
		String[] items = getTarget().choices;
		TextLabelDisplay component;
		if (ObjectUtil.equalObjects(getTarget().choiceTypeInternal, MultiChoiceField.choiceTypeLabel.getKey())) {
			singleChoice = createSingleChoice(items);
			component = wrapWidget(singleChoice);
		} else {
			multiChoice = new StringOptionGroup(this, true);
			multiChoice.setItemsOnly(items);
			component = multiChoice.getAllCheckBox();
		}
		// The listener is attached to the outer component in both modes.
		component.setVisibilityRule(listener);
		return component;
	}

	private BaseSelector singleChoice;
	private CheckableOptionGroup<String> multiChoice;

	/** The choices were edited: a change of this editor, told to its listeners and its group. */
	public void notifyEdited() {
		fireChanged();
	}

	@Override
	protected void setValue(String[] value) {
		boolean onUpdateFirst = ChoiceDefaults.getFlag();

		// A null or zero-length value leaves the widgets as they are.
		if (value != null && value.length > 0) {
			if (ObjectUtil.equalObjects(getTarget().choiceTypeInternal, MultiChoiceField.choiceTypeLabel.getKey())) {
				// The selector takes only the first entry, so ["a","b"] selects "a".
				String item = value[0];
				SelectorUtil.select(singleChoice, item, false);
				singleChoice.setSelected((Object) item);
				// When the ChoiceDefaults flag is false, the single-choice path ends here.
				if (!onUpdateFirst)
					return;
			}
			multiChoice.onUpdate(Arrays.asList(value), false);
		}
	}

	@Override
	public String[] getValue() throws AppException {
		// Stays null when nothing is chosen, so callers get null and never a zero-length array.
		String[] value = null;
		if (ObjectUtil.equalObjects(getTarget().choiceTypeInternal, MultiChoiceField.choiceTypeLabel.getKey())) {
			Object v = singleChoice.getSelectedValue();
			if (v!=null)
				value = new String[] { (String) v };
		} else {
			List<String> selectedItems = multiChoice.getSelectedItems();
			// The checked items keep their list order, so three checked items give an array of
			// three.
			if (selectedItems.size()>0)
				value = selectedItems.toArray(new String[0]);
		}
		return value;
	}
}
