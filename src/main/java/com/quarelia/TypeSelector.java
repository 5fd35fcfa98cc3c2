package com.quarelia;

/**
 * The combo box of a {@link NameEditor} in which the user picks the type of a field: its items are
 * the field types ({@link MenuActionListener2}), each stored under the name of the class of its values.
 */
public class TypeSelector extends BaseSelector<MenuActionListener2> {

	/** The editor whose type combo this is. */
	final NameEditor owner;

	public TypeSelector(NameEditor owner) {
		this.owner = owner;
	}

	/** The class of the values of the selected field type, or null while no type is selected. */
	public Class getSelectedType() {
		final MenuActionListener2 type = (MenuActionListener2) getSelectedItem();
		return type == null ? null : Action4.classOf(type.getCode());
	}
}
