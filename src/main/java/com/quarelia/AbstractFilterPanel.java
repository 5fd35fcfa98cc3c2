/*
 * Shows one filter condition as a collapsible card whose header path is a text description of the
 * condition. The editor is built only when the card is first expanded: createContent2 gets it from
 * the subclass's createModel, sets it up with the stored scale and sizes, and loads the stored
 * condition into it. The panel is the editor's callback, so each edit rebuilds the description and
 * is then passed to the parent. getCondition gives the stored condition until the editor exists,
 * and the editor's state after that.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.FileSystemContext;
import com.quarelia.util.ValidationException;

// Panel that shows a description of a filter condition and lazily creates its editor

public abstract class AbstractFilterPanel<T extends ParameterEditor> extends AbstractPanelComponent<T> implements Callback4, RenameListener {
	/**
	 * Gets every edit, after this panel has refreshed its description.
	 */
	private final Callback4 parent;
	private final FilterCondition condition;
	private final SortedValueSource context;
	private final float scale;
	private final int columnCount;
	private final int rowCount;

	protected final FileSystemContext resources;

	private static final String[] STRINGS;

	// Decodes the string table of this class
	static {
		// Fills STRINGS by XOR-ing each chunk of data with key ^ salt, where salt cycles through
		// seven values by character position. Each later chunk's length is the character that
		// follows the chunk before it.
		String[] strings = new String[6];
		int count = 0;
		String data = "";
		int length = data.length();
		int partLength = 2;
		int key = 31;
		int offset = 0;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int salt;
				switch (pos % 7) {
				case 0:
					salt = 112;
					break;
				case 1:
					salt = 78;
					break;
				case 2:
					salt = 105;
					break;
				case 3:
					salt = 80;
					break;
				case 4:
					salt = 49;
					break;
				case 5:
					salt = 82;
					break;
				default:
					salt = 113;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ salt));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < length) {
				partLength = data.charAt(offset);
				offset++;
			} else if (lastPart) {
				break;
			} else {
				// continue with the second part of the table
				data = "";
				length = data.length();
				partLength = 4;
				key = 10;
				offset = 0;
				lastPart = true;
			}
		}
		STRINGS = strings;
	}

	public AbstractFilterPanel(Callback4 parent, ButtonBarPanelOwner owner, FilterCondition condition, SortedValueSource sortedValue, float scale, int columnCount, int rowCount, FileSystemContext resources) {
		super(owner);
		this.parent = parent;
		this.condition = condition;
		this.context = sortedValue;
		this.scale = scale;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.resources = resources;

		this.setScale(scale);
		// No editor exists yet, so the description comes from the condition passed in.
		initialize();
	}

	/** Makes the card ready to be added to the rule list: its header buttons and content panel (as {@link #build()}). */
	public void prepare() {
		build();
	}

	@Override
	public String getTitle() {
		return Messages.get(STRINGS[4]);
	}

	@Override
	protected final T createContent2() {
		final T component = createModel(context);
		// Registers this panel as the callback, so editor changes come back through accept.
		component.setCallback((Callback4) this);

		component.configure(scale, columnCount, rowCount);
		component.setContainer(this);
		// Loads the stored condition into the new editor.
		component.applyState(condition);
		EdtUtil.invokeLater(new CallbackRunner(this));

		return component;
	}

	protected abstract T createModel(SortedValueSource context);

	final void initialize() {
		// When the condition can't be read or described, the header shows the exception's message
		// instead.
		try {
			setPath(describe(getCondition()));
		} catch (ValidationException pe) {
			setPath(pe.getMessage());
		} catch (LocalizedException2 pe) {
			setPath(pe.getMessage());
		}
	}

	private String describe(final FilterCondition condition) {

		Bean[] bundles = RuleEditorPanel.getBeans();

		// A null condition gets a fixed message rather than a description.
		if (condition == null) {
			return Messages.get(STRINGS[3]);
		}

		final FilterOperation op = condition.getOperation();

		// The description starts as the field label, a space and the operation's display name.
		String text = getFieldLabel(condition) + " " + op.getDisplayName();

		if (condition.userValue_parameterName != null) {
			String bDisplayName = condition.userValue_parameterName;
			text += STRINGS[2] + bDisplayName + "";
		}
		if ((condition.userValue_parameterName == null || bundles != null) && condition.userValue != null) {
			Object value = condition.getValue();
			text += STRINGS[0] + value + "";
		}

		// Only text-search operators get a suffix for their search mode.
		if (!(condition.operator instanceof TextSearchFilterBase)) {
			return text;
		}
		if (((TextSearchFilterBase) condition.operator).searchMode == SearchMode.REGEX) {
			text += Messages.get(STRINGS[1]);
			if (bundles == null) {
				return text;
			}
		}
		if (((TextSearchFilterBase) condition.operator).searchMode == SearchMode.WILDCARDS) {
			text += Messages.get(STRINGS[5]);
		}

		return text;
	}

	/**
	 * Gets the label for the field, allowing subclasses to specialise what is shown
	 * 
	 * @param condition
	 * @return
	 */
	protected String getFieldLabel(final FilterCondition condition) {
		// By default the label is the raw field name.
		return condition.fieldName;
	}

	public void refresh() {
		// Before the editor exists there are no fields to fill.
		if (getComponent() != null) {
			((ParameterEditor) getComponent()).fillFields();
		}
	}

	@Override
	public void onRename(String oldName, String newName) {
		if (getComponent() != null) {
			((ParameterEditor) getComponent()).onRename(oldName, newName);
		}
		// Rebuilt after the editor is told, so the header shows the new name.
		initialize();
	}

	@Override
	public void accept(final EditValue c) {
		// The description is rebuilt before the parent is told, so the header is already current
		// when the parent handles the edit.
		initialize();
		parent.accept(c);
	}

	public FilterCondition getCondition() throws ValidationException {
		// Before the editor exists this returns the stored condition. After that it reads the
		// editor's state, which may throw ValidationException.
		if (getComponent() == null) {
			return condition;
		} else {
			return ((ParameterEditor) getComponent()).getState();
		}
	}
}
