package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The kind of a sequence ({@link SequenceSpec}): it names it, creates its default value, reads it with its data type
 * and gives its editor, a {@link SequenceEditorPanel}; it also keeps whether sequences are offered.
 */
public final class OptionBinder2 extends ElementType2<SequenceSpec> {

	public static final OptionBinder2 DEFAULT = new OptionBinder2();

	/** The one binder of the sequences (SequenceSpec, SequenceEditorPanel). */
	public static final OptionBinder2 instance = DEFAULT;

	/** Whether the sequence is offered among the values a field can be made from; offered unless set. */
	private boolean visibleOption = true;

	private OptionBinder2() {
	}

	public boolean isVisibleOption() {
		return visibleOption;
	}

	public void setVisibleOption(boolean visibleOption) {
		this.visibleOption = visibleOption;
	}

	@Override
	public String getName() {
		return createDefault().getLabel();
	}

	@Override
	public SequenceSpec createDefault() {
		return new SequenceSpec();
	}

	@Override
	public void apply(ActionContext context) {
		// a sequence is set up in its editor, not from the window's menus
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
	}

	@Override
	public SequenceEditorPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
		return new SequenceEditorPanel(owner, project, values, autoApply);
	}
}
