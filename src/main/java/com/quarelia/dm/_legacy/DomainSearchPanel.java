/*
 * Swing form panel that edits an ActionSettings for ShardingApi through three inputs: an integer
 * maximum-results field, a two-option sort selector and a multi-line domain list. buildUi creates
 * and lays out the controls and must run before setAction or readValue, which use the fields it
 * assigns. setAction copies an existing setting into the controls, and readValue builds a fresh
 * ActionSettings from them. Labels, notes and field keys are looked up by index in a static string
 * table that the class initializer fills in.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseActionPanel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel2;
import com.quarelia.BuildException;
import com.quarelia.Callback4;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.PanelItem;
import com.quarelia.ScrollPolicy;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.bean.Bean;
import com.quarelia.util.FieldValidationException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class DomainSearchPanel extends BaseActionPanel<ShardingApi, ActionSettings, DomainSearchPanel> {
	/**
	 * Holds the text that readValue parses with Integer.parseInt, so anything other than a plain
	 * integer string fails validation.
	 */
	private DelayedUpdateValidatedTextField<Integer> maxResultsField;
	private BaseSelector<ReportOption> sortSelector;
	private BorderedPanel2 domainsArea;
	/**
	 * Set to a fresh four-element array by the static initializer; buildUi only checks whether it
	 * is null.
	 */
	private static int[] flags;
	/**
	 * Indexed from 0 to 7 by buildUi and readValue for message keys and field keys.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[8];
		int[] initialFlags = new int[4];
		int index = 0;
		setFlags(initialFlags);
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = 'V';
		int position = -1;
		if (encoded.length() == 0) strings = decoded;
		else outer: while (true) {
			int key = 67;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int chunkKey = key;
				int checkDone;
				// A chunk of one char is transformed before the end check and a longer chunk is
				// checked first; either way each char in the chunk is transformed once.
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						if (charCount <= charIndex) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									// Moves past the chunk just read; if text remains, the char at
									// the new position supplies the next chunk's length.
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									// When the first source is used up, the loop switches to a
									// second source with key 95 and mode 0, and mode 0 publishes
									// the table once its source runs out.
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '"';
									position = -1;
									break;
							}
							key = 95;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int charKey = chunkKey;
					char[] target = chars;
					int targetIndex = charIndex;
					while (true) {
						char original = target[targetIndex];
						int mask;
						// The mask repeats every 7 chars, so for example char index 8 uses the
						// same mask as index 1 (33), and the char is XORed with key ^ mask.
						switch (charIndex % 7) {
							case 0:
								mask = 65;
								break;
							case 1:
								mask = 33;
								break;
							case 2:
								mask = 73;
								break;
							case 3:
								mask = 85;
								break;
							case 4:
								mask = 52;
								break;
							case 5:
								mask = 77;
								break;
							default:
								mask = 6;
								break;
						}
						target[targetIndex] = (char) (original ^ (charKey ^ mask));
						charIndex++;
						// With a nonzero key the inner loop handles exactly one char and then
						// returns to the end-of-chunk check.
						if (chunkKey != 0) {
							checkDone = 1;
							break;
						}
						charKey = chunkKey;
						target = chars;
						targetIndex = chunkKey;
					}
				}
			}
		}
	}

	public DomainSearchPanel(Callback4 callback, boolean isDataPanel) {
		super(callback, isDataPanel);
	}

	@Override
	protected void buildUi() throws BuildException {
		
		// Max results
		maxResultsField = new DelayedUpdateValidatedTextField<Integer>(DomainSearchPanel.this, LocaleNumberFormats.getDefault().integer, strings[5]);
		addRow(Messages.get(strings[1]) + "", maxResultsField);
		// The note's only argument is 1000, inserted into message strings[0].
		addNote(Messages.format(strings[0], new Object[]{Integer.valueOf(1000)}));
		
		// Sort order
		sortSelector = createSelector(new ReportOption[]{SearchQuery3.DEFAULT_SORT, SearchQuery3.DEFAULT_ORDER});
		addRow(Messages.get(strings[4]) + "", wrapSelector(sortSelector));
		
		// Domains
		domainsArea = new BorderedPanel2(DomainSearchPanel.this, 5, 20);
		domainsArea.setFontSize(textSize);
		domainsArea.setBorder(BorderFactory.createEmptyBorder());
		ScrollPolicyPane domainsScroller = new ScrollPolicyPane(domainsArea, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
		// Read here and tested at the end of the method, after all rows and notes are added.
		int[] currentFlags = getFlags();
		
		ScrollLabel domainsLabel = new ScrollLabel(DomainSearchPanel.this, Messages.get(strings[3]) + "", domainsScroller);
		domainsLabel.setFontSize(textSize);
		domainsLabel.setVerticalAlignment(SwingConstants.TOP);
		addItem((PanelItem) domainsLabel);
		// Links the label to the scroll pane rather than to the text area inside it.
		attachLabel(domainsLabel, domainsScroller);
		
		// info label
		addNote(Messages.get(strings[7]));
		if (currentFlags == null) {
			Bean.setArgs(new String[3]);
		}
	}

	/**
	 * The sort choice is DEFAULT_ORDER only when sortInternal equals that option's code; any other
	 * value, null included, selects DEFAULT_SORT. Null domains leave the text area's current text
	 * in place.
	 */
	@Override
	public void setAction(ActionSettings action) {
		try {
			maxResultsField.setText(String.valueOf(action.action.maxResults));
			sortSelector.setSelection(ValueUtils.equalObjects(action.action.sortInternal, SearchQuery3.DEFAULT_ORDER.code) ? SearchQuery3.DEFAULT_ORDER : SearchQuery3.DEFAULT_SORT);
			if (action.action.domains != null) {
				domainsArea.setText(TextUtils.join(action.action.domains, "\n"));
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Builds a new ActionSettings on every call. Empty or non-numeric max-results text such as
	 * "12a" raises FieldValidationException with key strings[6]. Empty domain text leaves domains
	 * as ActionSettings initializes it, and because the split yields a Set, a repeated entry is
	 * stored once.
	 */
	@Override
	public ActionSettings readValue() throws ValidationException {

		ActionSettings result = new ActionSettings();
		
		try {
			result.action.maxResults = Integer.parseInt(maxResultsField.getText());
		} catch (NumberFormatException e) {
			throw new FieldValidationException(strings[6]);
		}
		
		ReportOption sort = (ReportOption)sortSelector.getSelection();
		result.action.sortInternal = sort.code;
	
		String domainsText = domainsArea.getText();
		if (domainsText.length() != 0) {
			Set<String> domains = TextUtils.split(domainsText, true, false, strings[2]);
			result.action.domains = domains.toArray(new String[0]);
		}
		
		return result;
	}

	/**
	 * Every panel returns the same shared ShardingApi instance.
	 */
	@Override
	public ShardingApi getAction() {
		return ShardingApi.INSTANCE;
	}

	public static void setFlags(int[] flags) {
		DomainSearchPanel.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
