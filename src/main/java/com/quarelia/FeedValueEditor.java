package com.quarelia;

import java.util.Collections;

import com.quarelia.util.ContextualException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeClasses;

/**
 * Editor for a value operation: one tab edits the value list, the other the feed operation.
 */
abstract class FeedValueEditor extends BaseEditorPanel2<ValueOperation> {
	private ParameterEditorPanel valueEditor;
	private AbstractMappingPanel feedEditor;
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = decodeStrings(decoded, 0, "", '\u000b', 88);
		decodeStrings(decoded, count, "", '\r', 11);
		strings = decoded;
	}

	/**
	 * Decodes a block of length-prefixed strings into the target array, beginning at the given index.
	 * 
	 * @return the index after the last decoded string
	 */
	private static int decodeStrings(String[] target, int index, String block, int firstLength, int blockKey) {
		int length = firstLength;
		int offset = 0;
		if (block.length() != 0) while (true) {
			char[] chars = block.substring(offset, offset + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (blockKey ^ mask(i)));
			}
			target[index++] = new String(chars).intern();
			offset += length;
			if (offset >= block.length()) {
				return index;
			}
			length = block.charAt(offset++);
		}
		return index;
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 12;
		case 1:
			return 47;
		case 2:
			return 114;
		case 3:
			return 67;
		case 4:
			return 31;
		case 5:
			return 86;
		default:
			return 17;
		}
	}

	public FeedValueEditor(Callback4 owner, com.quarelia.pub.EditorFactory printer, SortedValueSource context, boolean modifiable) {
		super(owner, printer, context, modifiable);
	}

	/**
	 * Returns the edited template as an operation node.
	 */
	protected OperationNode getFeedContext() {
		return (OperationNode) getTemplate();
	}

	@Override
	protected void buildUi() throws EditorException {
		OperationNode t = getFeedContext();
		ActionContext2 context = t.context;

		setTitle(TextUtil.localize(getFeedContext().context.getName(false), com.quarelia.util.Locales.getLocale()));

		this.valueEditor = new ParameterEditorPanel(this, printer, this.context, modifiable);
		valueEditor.setLabels(TextUtil.localize(context.getName(false), com.quarelia.util.Locales.getLocale()), Messages.format(strings[2], new Object[] { TextUtil.localize(context.getName(true), com.quarelia.util.Locales.getLocale()) }));
		valueEditor.setUseFieldName(false);
		valueEditor.setOwner(this);
		valueEditor.bindEditor(this);
		add(valueEditor, strings[0]);

		LoadableSpec feedAction = createFeedAction();

		this.feedEditor = (AbstractMappingPanel) context.createTreeModel(this, printer, Collections.singletonList(feedAction), this.context, false);
		feedEditor.setSummaryEnabled(false);

		feedEditor.setOwner(this);
		feedEditor.bindEditor(this);
		add(feedEditor, strings[3]);
	}

	@Override
	protected void bindValue(ValueOperation t) {
		valueEditor.setValue(t.valueList);
		feedEditor.setValue(t.feedOperation);
	}

	private LoadableSpec createFeedAction() {
		LoadableSpec source = new LoadableSpec();
		String[] columns = { strings[1] };
		Class[] types = { TypeClasses.STRING_ARRAY_TYPE };
		Object[] defaults = { new String[0] };

		DataTable value = new DataTable(columns, types, defaults, 0, DefaultValue.create(), getSettings());
		source.writer = value;
		source.loader = value;
		source.reader = value;
		return source;
	}

	@Override
	protected ValueOperation createValue() throws ContextualException {
		AbstractTreeSpec p = getFeedContext().context;
		ValueOperation value = new ValueOperation(p.getName());

		value.valueList = valueEditor.readValue();

		value.feedOperation = feedEditor.createEmptyAction();
		value.feedOperation.action.feedValuesField = value.valueList.fieldName;

		return value;
	}
}
