/*
 * Edits a three-part identifier of tag, keyword and name through two selectors and a text field
 * laid out by a form builder. setItem loads the table catalog of a data source in the background;
 * process fills the tag selector from the catalog's table names and the keyword selector from the
 * names under the selected tag. setValue splits an identifier into the three controls, and
 * buildValue checks them and joins them back. Both selector lists start with one shared
 * placeholder for no choice.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.ErrorLinkTask;
import com.quarelia.FormBuilder;
import com.quarelia.IdentifierSequence;
import com.quarelia.ComponentBinder;
import com.quarelia.SpecialValue;
import com.quarelia.FormPanel;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

class TagEditorPanel extends ErrorLinkTask<AbstractDataSource, TableCatalog> {
	private static final String[] STRINGS = decodeStrings();
	/**
	 * Placeholder at the head of both selector lists; code compares against it with ==, so it must
	 * stay this one instance.
	 */
	private static final SpecialValue emptyItem = new SpecialValue(Constants.MissingValue.getLabel(), 2, null);
	FormBuilder toolbar;
	
	/**
	 * Creates a panel editing the tag, keyword and name of an
	 * {@link AbstractDataSource}. The table catalog is used in order to
	 * populate a list of available tags and keywords.
	 */
	public TagEditorPanel(FormPanel form, float labelWidth, int boxLeftMargin,
			int boxRightMargin) {
		toolbar = new FormBuilder(form);
		toolbar.attachTo(form);
		toolbar.setMetrics(labelWidth, boxLeftMargin, boxRightMargin);
		this.tagsBox = new TagsBoxSelector(this);
		
		this.tagsModel = toolbar.wrapSelector(tagsBox);
		this.tagsPanel = toolbar.addRow(Messages.get(STRINGS[2]) + "", tagsModel);

		this.keywordsBox = new KeywordsBoxSelector(this);
		this.keywordsModel = toolbar.wrapSelector(keywordsBox);
		this.keywordsPanel = toolbar.addRow(Messages.get(STRINGS[1]) + "", keywordsModel);

		this.textField = new BorderedPanel3(toolbar);
		toolbar.addRow(Messages.get(STRINGS[3]) + "", textField);

		accept(toolbar);
	}

	private static String[] decodeStrings() {
		String[] strings = new String[6];
		int count = decodeChunks("", 15, 99, strings, 0);
		decodeChunks("", 25, 62, strings, count);
		return strings;
	}

	/**
	 * Decodes a sequence of chunks; every chunk after the first one is
	 * preceded by a character holding its length.
	 */
	private static int decodeChunks(String data, int firstLength, int key, String[] out, int count) {
		// Writes each decoded chunk into out from index count and returns the next free index,
		// which lets decodeStrings append its second run after the first; empty data writes
		// nothing and returns count unchanged.
		int pos = 0;
		int chunkLength = firstLength;
		if (data.length() == 0) return count;
		while (true) {
			out[count++] = decodeChunk(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= data.length())
				return count;
			// The length char's code value gives the next chunk's length, and pos then moves past
			// it.
			chunkLength = data.charAt(pos);
			pos++;
		}
	}

	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		// the first character is always decoded
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 108;
				break;
			case 2:
				mask = 59;
				break;
			case 3:
				mask = 117;
				break;
			case 4:
				mask = 102;
				break;
			case 5:
				mask = 69;
				break;
			default:
				mask = 11;
				break;
			}
			// Each char is XORed with the key combined with a mask chosen by its position modulo
			// 7.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	void setValue(IdentifierSequence value) {
		// The last three identifiers map to tag, keyword and name; a null sequence or a null part
		// binds the placeholder instead, and the text gets null.
		String tag = value != null ? value.thirdLastIdentifier() : null;
		if (tag != null) {
			ComponentBinder.bind(tagsBox, tag, true);
		} else
			ComponentBinder.bind(tagsBox, emptyItem, true);

		String keyword = value != null ? value.secondLastIdentifier() : null;
		if (keyword != null) {
			ComponentBinder.bind(keywordsBox, keyword, true);
		} else
			ComponentBinder.bind(keywordsBox, emptyItem, true);

		String text = value != null ? value.lastIdentifier() : null;
		textField.setText(text);

		updateVisibility();
	}

	public void setItem(AbstractDataSource item) {
		this.value = item;
		// A null item skips the catalog load, so the selectors keep their lists and only
		// enablement and row visibility are updated.
		if (item != null) {
			setInput(item);
		} else {
			updateVisibility();
		}
	}

	private void updateVisibility() {
		// disable edits of name when no dataset is assigned
		ComponentUtil.setEnabled((Component) toolbar, value != null);

		// show/hide tags/keywords field to avoid cluttering the UI if we have
		// no tags/keywords to choose from
		List<?> tags = tagsBox.getValues(true);
		// A row shows when it holds more than the placeholder: two or more entries, or one entry
		// that is not the placeholder.
		tagsPanel.setVisible(tags.size() > 1 || (tags.get(0) != emptyItem));
		List<?> keywords = keywordsBox.getValues(true);
		keywordsPanel.setVisible(keywords.size() > 1 || (keywords.get(0) != emptyItem));
	}

	@Override
	protected TableCatalog compute(TaskNode progress, AbstractDataSource value2) throws Exception {
		TableCatalog data = TableCatalog.load(value2, progress);
		return data;
	}

	private JPanel tagsPanel;
	private BaseSelector tagsBox;
	private TextLabelDisplay tagsModel;

	private JPanel keywordsPanel;
	private BaseSelector keywordsBox;
	private TextLabelDisplay keywordsModel;

	private BorderedPanel3 textField;

	private TableCatalog detail = null;
	private AbstractDataSource value;

	@Override
	protected void process(AbstractDataSource value, TableCatalog detail) {
		this.detail = detail;
		// Tags are filled first because fillKeywords reads the tag selection to choose its names.
		fillTags();
		accept(toolbar);
		updateVisibility();
	}

	private void fillTags() {
		ArrayList<Object> items = new ArrayList<Object>();
		items.add(emptyItem);
		if (this.detail != null)
			items.addAll(this.detail.getTableNames());
		ComponentBinder.bind(tagsBox, items.toArray(), false);
		fillKeywords();
	}

	final void fillKeywords() {
		ArrayList<Object> items = new ArrayList<Object>();
		items.add(emptyItem);
		if (this.detail != null) {
			// With the placeholder selected the tag is null, and that null is what getTableNames
			// receives.
			String tag = getTagText();
			items.addAll(this.detail.getTableNames(tag));
		}
		ComponentBinder.bind(keywordsBox, items.toArray(), false);
	}

	private String getTagText() {
		Object tag = tagsBox.getSelectedValue();
		return (tag == emptyItem) ? null : (String) tag;
	}

	private String getKeywordText() {
		Object word = keywordsBox.getSelectedValue();
		return (word == emptyItem) ? null : (String) word;
	}

	IdentifierSequence buildValue()
			throws ContextException {
		// A failed catalog load is shown to the user, but building goes on with what the controls
		// hold.
		if (getError() != null)
			ErrorInfo.show(Messages.get(STRINGS[5]), null, getError());

		List<String> parts = new ArrayList<String>();

		String tag = getTagText();
		if (tag != null)
			parts.add(tag);

		String keyword = getKeywordText();
		if (keyword != null)
			parts.add(keyword);

		// A tag needs a keyword, while a keyword alone is allowed: no tag, keyword b and name c
		// give [b, c], but tag a with no keyword is rejected.
		if (tag != null && keyword == null) {
			throw new ValidationException(STRINGS[0]);
		}

		// The name is trimmed and required; tag a, keyword b and text " c " give the sequence [a,
		// b, c].
		String text = textField.getText().trim();

		if (text.length() != 0) {
			parts.add(text);
		} else
			throw new ValidationException(STRINGS[4]);

		String[] idList = parts.toArray(new String[0]);
		IdentifierSequence id = new IdentifierSequence(idList);
		return id;
	}

}
