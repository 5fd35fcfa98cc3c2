/*
 * Holds the settings panel that builds a user query from two controls: a name field and a
 * checkable list of columns. buildControls first runs the parent's setup, then adds both fields
 * with change listeners. loadSettings copies an existing TwitterUserQuery into the controls. build
 * reads the controls into a new TwitterUserQuery.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.CheckableList;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiBuildException;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.util.List;

public class TwitterUserQueryPanel extends AbstractSettingsPanel2<PanelKind,TwitterUserQuery, TwitterUserQueryPanel> {

	private BorderedPanel3 userNameField;
	private CheckableList<AbstractPlaceColumn> fieldsList;

	/**
	 * Two entries, both passed to Messages.get as labels for the name field and the column list.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		// The returned count is ignored because this is the only call that fills the table.
		decode("", 6, 66, strings, 0);
		STRINGS = strings;
	}

	// Decodes the packed string table: each chunk is followed by the length of the next one
	private static int decode(String packed, int firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int position = 0;
		if (packed.length() == 0) return index;
		while (true) {
			// Each chunk is XORed with key and the offset-based mask, and the mask restarts for
			// every chunk.
			char[] chars = packed.substring(position, position + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
			}
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= packed.length()) {
				return index;
			}
			// The next chunk length is read as a raw char value, then skipped over.
			length = packed.charAt(position);
			position++;
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 45;
			case 1:
				return 8;
			case 2:
				return 41;
			case 3:
				return 94;
			case 4:
				return 53;
			case 5:
				return 83;
			default:
				return 52;
		}
	}
	
	public TwitterUserQueryPanel(ReportViewPanel configurePage) {
		super(configurePage);
	}
	
	@Override
	public PanelKind getDefinition() {
		return PanelKind.USER_QUERY;
	}

	@Override
	protected void buildControls() throws UiBuildException {
		
		// Runs the base-class control setup before the two fields below are added.
		super.buildControls();
		
		// Name
		userNameField = new BorderedPanel3(this, 20);
		userNameField.setListener(changeListener);
		// Read before the fields are built; a non-null key leads to Bean receiving a two-element
		// array at the end.
		String key = PanelKind.getKey();
		addField(Messages.get(STRINGS[1]) + "", userNameField);

		// List of fields to return
		fieldsList = new CheckableList<AbstractPlaceColumn>(this);
		TextLabelDisplay fieldsView = fieldsList.createRenderer();
		// The listener goes on the renderer, which is the component added as the field, not on the
		// list itself.
		fieldsView.setListener(changeListener);
		FieldConverter fieldsListConverter = new FieldConverter();
		fieldsList.setItems(fieldsListConverter.createItems());
		addField(Messages.get(STRINGS[0]) + "", fieldsView);

		if (key != null) {
			Bean.setValues(new String[2]);
		}
		
	}
	
	@Override
	public void loadSettings(TwitterUserQuery settings) {

		// A null name leaves whatever text the field already holds.
		if (settings.userName != null) {
			userNameField.setText(settings.userName);
		}
		
		// A null or empty array skips the update, so the list keeps its current check states.
		if (settings.fields != null && settings.fields.length > 0) {
			
			fieldsList.onUpdate(new FieldConverter().toList(settings.fields), false);

		}
		
	}

	@Override
	public TwitterUserQuery build() throws ContextException {
		
		String key = PanelKind.getKey();
		TwitterUserQuery settings = new TwitterUserQuery();

		// Blank or whitespace-only input leaves userName at the value a new TwitterUserQuery
		// starts with.
		String userName = userNameField.getText().trim();
		if (userName.length() > 0) {
			settings.userName = userName;
		}

		List<AbstractPlaceColumn> checked = fieldsList.getCheckedItems();
		// With nothing checked, fields stays as constructed.
		if (checked.size() > 0) {
			String[] fields = new String[checked.size()];
			for (int i=0;i<checked.size();i++) {
				fields[i] = checked.get(i).getName();
				if (key != null) {
					break;
				}
			}
			settings.fields = fields;
		}
		
		if (Bean.getRegistryInstance() == null) {
			PanelKind.setKey("");
		}
		
		// A new settings object is built on each call, so the caller owns it.
		return settings;
		
	}
	
	@Override
	public void onEvent(EmptyDataSource t) {
		
		// Only delegates to the parent handler.
		super.onEvent(t);
		
	}

}
