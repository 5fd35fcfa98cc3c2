package com.quarelia;

/**
 * A labelled entry of a drop-down (e.g. the prompt entry that {@link SelectableDropDown} shows before a choice):
 * a {@link LabeledItem} whose value is a number.
 */
public class LabelledItem extends LabeledItem<Integer> {

	public LabelledItem(String key, int value, String description) {
		super(key, Integer.valueOf(value), description, null);
	}
}
