/*
 * Lets the user edit an entry's title, author, notes and URL, then confirm with OK or cancel. edit
 * builds the form once and copies the entry's values into the fields, trimmed, with null shown as
 * blank. It then asks Dialogs.chooseAction for the user's choice. Only when the OK action comes
 * back does it write the fields back, storing blank text as null. A fixed-author feature flag
 * makes the author field read-only and leaves the author out of both the load and the save.
 */
package com.quarelia.ent;

import com.quarelia.BaseAction2;
import com.quarelia.BaseLabel;
import com.quarelia.BasePanel2;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags;
import com.quarelia.ManagedTextArea;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TrackedTextField;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.entity.OwnerAction;
import com.quarelia.entity.VersionChecker;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
* Panel for editing an entry's title, author, notes and URL.
*/
public class EntryEditPanel extends BasePanel2 {

	/**
	 * Guards buildUi so the components are created and added only once, even when edit is called
	 * again on the same panel.
	 */
	private boolean built = false;
	private JPanel panel;

	private JTextField titleField;
	private JTextField authorField;
	private JTextArea notesArea;
	private JTextField urlField;

	private JScrollPane notesScroll;

	/**
	 * Creates the four inputs and lays them out as label and field rows in one grid bag panel;
	 * every call after the first returns at once.
	 */
	private void buildUi() {
		if (built) {
			return;
		}
		built = true;
		setBackground(Color.white);
		this.add(panel = new JPanel(new StringGridBagLayout()));

		titleField = new TrackedTextField(30);
		Dialogs.track(titleField);

		authorField = new TrackedTextField(30);
		String fixedAuthor = FeatureFlags.getFixedAuthor();
		// With a fixed author the field shows that value and can't be edited; otherwise
		// populateFields fills it from the entry.
		if (fixedAuthor != null) {
			authorField.setText(fixedAuthor);
			authorField.setEditable(false);
			Dialogs.track(authorField);
		}

		int prefHeightNotes = 3;
		notesArea = new ManagedTextArea(prefHeightNotes, 30);
		Dialogs.track(notesArea);

		urlField = new TrackedTextField(30);
		Dialogs.track(urlField);

		// -1 is GridBagConstraints.RELATIVE, so under grid bag rules each component goes just
		// below the last one added in its column. Labels in column 0 and fields in column 1
		// therefore pair up row by row in the order they are added.
		int y = -1;
		panel.setBackground(Color.white);
		Insets insets = new Insets(1, 1, 1, 1);
		panel.add(new BaseLabel(Messages.getMessage(strings[6])),
			new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0)
		);
		// Fields get horizontal weight 1 and labels 0, so any extra width goes to the fields only.
		panel.add(titleField,
			new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0)
		);
		panel.add(new BaseLabel(Messages.getMessage(strings[2])),
			new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0)
		);
		panel.add(authorField,
			new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0)
		);
		panel.add(new BaseLabel(Messages.getMessage(strings[1])),
			new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0)
		);
		notesArea.setLineWrap(true);
		// The notes area sits inside a scroll pane, and its border moves to the scroll pane so the
		// outline surrounds the scrolled view, not the text inside it.
		notesScroll = new ScrollPaneWithFont(notesArea, 20, 31);
		notesScroll.setBorder(notesArea.getBorder());
		notesArea.setBorder(BorderFactory.createEmptyBorder());
		// Vertical weight 1 here, and 0 in every other row, gives all extra height to the notes
		// row.
		panel.add(notesScroll,
			new GridBagConstraints(1, y, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0)
		);
		panel.add(new BaseLabel(Messages.getMessage(strings[0])),
			new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0)
		);
		panel.add(urlField,
			new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0)
		);
	}

	/**
	 * Trims each entry value before showing it and shows null as a blank field; with a fixed
	 * author the author field keeps the flag's value.
	 */
	private void populateFields(EditorFactory factory) {
		VersionChecker.getBaseDir();
		String val = factory.getEntry().getTitle();
		val = (val == null ? "" : val.trim());
		titleField.setText(val);

		if (FeatureFlags.getFixedAuthor() == null) {
			val = factory.getEntry().getAuthor();
			val = (val == null ? "" : val.trim());
			authorField.setText(val);
		}

		val = factory.getEntry().getUrl();
		val = (val == null ? "" : val.trim());
		urlField.setText(val);

		val = factory.getEntry().getNotes();
		val = (val == null ? "" : val.trim());
		notesArea.setText(val);
	}

	/**
	 * Reverses populateFields: each field is trimmed and blank text becomes null, so "  abc " is
	 * stored as "abc" and "   " as null. When a fixed author is set, the entry's author is not
	 * written.
	 */
	private void saveFields(EditorFactory factory) {
		String value = titleField.getText().trim();
		value = (value.length() == 0 ? null : value);
		factory.getEntry().setTitle(value);

		if (FeatureFlags.getFixedAuthor() == null) {
			value = authorField.getText().trim();
			value = (value.length() == 0 ? null : value);
			factory.getEntry().setAuthor(value);
		}

		value = urlField.getText().trim();
		value = (value.length() == 0 ? null : value);
		factory.getEntry().setUrl(value);

		value = notesArea.getText().trim();
		value = (value.length() == 0 ? null : value);
		factory.getEntry().setNotes(value);
	}

	/**
	 * A blank field passes. Other text must parse as a java.net.URL: text with no protocol part
	 * throws MalformedURLException, which shows a message, puts focus on the field and returns
	 * false.
	 */
	public final boolean validateUrl() {
		String value = urlField.getText().trim();
		if (value.length() > 0) {
			try {
				new URL(value);
			} catch (MalformedURLException e) {
				Dialogs.showMessage(this, Messages.getMessage(strings[4]), Messages.getMessage(strings[5]));
				urlField.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true only after the user picks OK and the fields are saved; any other returned
	 * action, such as cancel, returns false and leaves the entry unchanged.
	 */
	public boolean edit(ActionContext context, EditorFactory factory) {
		this.buildUi();

		// Prepare fields
		VersionChecker.getBaseDir();
		populateFields(factory);

		// Choose action
		OwnerAction okAction = new OwnerAction(this, DialogConstants.OK_ACTION);
		BaseAction2 cancelAction = DialogConstants.cancelAction;
		BaseAction2 action = Dialogs.chooseAction(
			context,
			Messages.getMessage(strings[3]),
			this,
			new BaseAction2[] { okAction, cancelAction }
		);
		// Compares by identity with the okAction created just above, so only that exact object
		// counts as confirmation.
		if (action != okAction) {
			return false;
		}

		// Save fields
		saveFields(factory);

		// Reset the base directory when there is no registry
		if (Bean.getRegistryInstance() == null) {
			String guidDir = "";
			VersionChecker.setBaseDir(guidDir);
		}

		return true;
	}

	/**
	 * Seven message keys passed to Messages.getMessage: indexes 0, 1, 2 and 6 label the URL,
	 * notes, author and title rows, 3 titles the dialog and 4 and 5 form the URL error message.
	 */
	private static final String[] strings;

	static {
		// Decodes the obfuscated string table, stored in two blocks of length-prefixed chunks
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\f';
		int pos = -1;
		int key = 13;
		boolean secondBlock = false;
		// Reads data chunk by chunk, decoding each one into the next slot of the table. The
		// character after a chunk gives the next chunk's length. When the first block ends, a
		// second block with its own key and first length is read the same way, then the loop
		// stops.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 111;
					break;
				}
				// Each character is XORed with key ^ mask, and mask cycles through seven fixed
				// values by the character's position in the chunk.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 'A';
			pos = -1;
			key = 43;
			secondBlock = true;
		}
		strings = decoded;
	}
}
