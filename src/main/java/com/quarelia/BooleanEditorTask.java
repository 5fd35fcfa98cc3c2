package com.quarelia;

import java.util.Collection;

import com.quarelia.pub.ColumnSettings;

/**
 * A {@link CompositeTask} bound to a {@link BooleanEditor} and a {@link BaseMatcher}.
 */
class BooleanEditorTask extends CompositeTask {

	// fields
	final BaseMatcher matcher;
	final BooleanEditor editor;

	BooleanEditorTask(final BooleanEditor editor, final DataTable2 context, final Collection sessions, final BaseMatcher matcher) {
		super(context, sessions);
		this.editor = editor;
		this.matcher = matcher;
	}

	/**
	 * @return True if {@link BaseMatcher#hasCondition()} is false, or if it is true and
	 * {@link BaseMatcher#isConditionMet()} is true.
	 */
	@Override
	public boolean isReady() {
		if (matcher.hasCondition()) {
			return matcher.isConditionMet();
		} else {
			return true;
		}
	}

	/**
	 * Also accepts change events for the format, label and sort option keys of {@link ColumnSettings}.
	 */
	@Override
	public boolean accepts(final ChangeEvent2 e) {
		return super.accepts(e)
				|| e.affects(ColumnSettings.formatKey)
				|| e.affects(ColumnSettings.labelKey)
				|| e.affects(ColumnSettings.sortOptionsKey);
	}

}
