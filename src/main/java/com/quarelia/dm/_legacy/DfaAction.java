package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DisplayItem2;
import com.quarelia.NameFilter3;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

import java.util.List;

/**
 * The kind of source that {@link DfaExtension} adds to the action registry, beside the file and folder kinds of
 * TimeFormat: a report file ({@link ReportOptions}), chosen in a {@link ReportOptionsEditor}. It is known by the name
 * of the plug-in that registers it.
 */
public class DfaAction extends DisplayItem2<DfaAction, ReportOptions, ReportOptionsEditor> {

	public static final DfaAction INSTANCE = new DfaAction();

	private final String name = new DfaExtension().getName();

	private DfaAction() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getKey() {
		return Messages.toKey(getName());
	}

	@Override
	public String getIconName() {
		return getKey();
	}

	@Override
	public ReportOptions getParent() {
		return new ReportOptions();
	}

	@Override
	public ReportOptionsEditor createControl(Callback4 owner, EditorFactory editor, boolean readOnly,
			SortedValueSource values, boolean justCreated, List<NameFilter3> filters) {
		return new ReportOptionsEditor(owner, editor, readOnly, values, justCreated, filters);
	}
}
