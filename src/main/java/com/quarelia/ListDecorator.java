package com.quarelia;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * The type toggle of a {@link CheckBoxList}: it cycles the list through showing only the fields of one kind of
 * value, as {@link ClassFilterToggle} does for a {@link CategoryCheckBoxGroup}. Only the kinds that the list's type
 * filter accepts are offered.
 */
class ListDecorator extends ModeToggleButton {

	final CheckBoxList list;

	final BeanTypeFilter filter;

	ListDecorator(final CheckBoxList list, final WrapperPane registry, final BeanTypeFilter filter) {
		super(registry);
		this.list = list;
		this.filter = filter;
	}

	/** The value class of the field that a check box of the list stands for (its text is the field's name). */
	@Override
	protected Class resolveClass(JComponent field) {
		if (!(field instanceof AbstractButton) || list == null || list.source == null)
			return null;
		final int index = list.source.indexOf(((AbstractButton) field).getText());
		return index < 0 ? null : list.source.classAt(index);
	}

	@Override
	protected boolean accepts(Class cls) {
		if (this.filter != null && !this.filter.accepts(cls))
			return false;
		return super.accepts(cls);
	}
}
