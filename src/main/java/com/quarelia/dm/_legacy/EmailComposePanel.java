/*
 * Email form that combines a nested mail server panel with sender, recipient, subject and message
 * fields and a subject timestamp selector. initComponents builds the rows in display order and
 * labels them with message keys from the table S. setEmail copies a LegacyEmailOptions into the
 * fields, and getEmail writes the edited values back into one. Both methods use fields that are
 * assigned only in initComponents, so they need it to have run first, for example through buildUi.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel2;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.CustomFormatPanel;
import com.quarelia.FormException;
import com.quarelia.FormPanel;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.bean.StringList;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class EmailComposePanel extends FormPanel {

	public EmailComposePanel(Callback4 callbackParent) {
		super(callbackParent);
	}

	/**
	 * Nested form that holds the server connection details; setEmail and getEmail pass those
	 * details through its setSettings and getSettings.
	 */
	private MailServerSettingsPanel smtpPanel;
	private BorderedPanel3 fromField;
	private BorderedPanel2 toField;
	private BorderedPanel2 ccField;
	private BorderedPanel2 bccField;
	private BorderedPanel3 subjectField;
	private CustomFormatPanel subjectTimestampSelector;
	private BorderedPanel2 messageField;
	/** The settings panel that this form is a part of. */
	private EmailSettingsPanel settingsPanel;

	@Override
	protected void initComponents() throws FormException {

		// SMTP server use and details; sender/recipients
		{
			addSubheading(Messages.get(S[3]));

			{
				// SMTP server details
				smtpPanel = new MailServerSettingsPanel(this);
				// The server panel is given this form as its parent, and this form listens to it,
				// so edits made there reach this form's own listeners.
				smtpPanel.setParentForm(this);
				smtpPanel.addFormListener(this);

				add(smtpPanel, S[13]);
			}
			{
				// Sender
				addSubheading(Messages.get(S[6]));

				fromField = new BorderedPanel3(this);
				// Each text field reports edits through the inherited updateListener.
				fromField.addUpdateListener(updateListener);
				addRow(Messages.get(S[2]) + "", fromField);

				addHeading(Messages.get(S[12]));
				addGap();

				// Recipients
				toField = new BorderedPanel2(this);
				toField.addUpdateListener(updateListener);
				// Three visible rows in a scroll pane whose vertical bar is always shown, so
				// longer address lists scroll inside a fixed-height box.
				toField.setRows(3);
				toField.setBorder(BorderFactory.createEmptyBorder());
				JScrollPane toFieldWrapped = new ScrollPaneWithFont(toField);
				toFieldWrapped.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				addComponentRow(createFieldLabel(Messages.get(S[0]) + "", toFieldWrapped, true), toFieldWrapped);

				ccField = new BorderedPanel2(this);
				ccField.addUpdateListener(updateListener);
				ccField.setRows(3);
				ccField.setBorder(BorderFactory.createEmptyBorder());
				JScrollPane ccFieldWrapped = new ScrollPaneWithFont(ccField);
				ccFieldWrapped.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				addComponentRow(createFieldLabel(Messages.get(S[4]) + "", ccFieldWrapped, true), ccFieldWrapped);

				bccField = new BorderedPanel2(this);
				bccField.addUpdateListener(updateListener);
				bccField.setRows(3);
				bccField.setBorder(BorderFactory.createEmptyBorder());
				JScrollPane bccFieldWrapped = new ScrollPaneWithFont(bccField);
				bccFieldWrapped.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				addComponentRow(createFieldLabel(Messages.get(S[11]) + "", bccFieldWrapped, true), bccFieldWrapped);
			}
		}

		// Email content
		{
			addHeading(Messages.get(S[1]));

			{
				// Subject
				addSubheading(Messages.get(S[8]));

				subjectField = new BorderedPanel3(this, 25);
				subjectField.addUpdateListener(updateListener);
				addRow(Messages.get(S[10]) + "", subjectField);

				subjectTimestampSelector = new CustomFormatPanel(Messages.get(S[9]), this);
				// The timestamp selector is tied to this form like the server panel is, as owner
				// and listener.
				subjectTimestampSelector.setOwnerForm(this);
				subjectTimestampSelector.addOwnerListener(this);
				add(subjectTimestampSelector, S[5]);
			}
			{
				// Message content
				messageField = new BorderedPanel2(this);
				messageField.addUpdateListener(updateListener);
				// Only the message body wraps, and it breaks lines between words.
				messageField.setLineWrap(true);
				messageField.setWrapStyleWord(true);
				messageField.setRows(3);
				messageField.setBorder(BorderFactory.createEmptyBorder());
				JScrollPane messageFieldWrapped = new ScrollPaneWithFont(messageField);
				messageFieldWrapped.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				addComponentRow(createFieldLabel(Messages.get(S[14]) + "", messageFieldWrapped, true), messageFieldWrapped);
			}
		}

		// Buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, this.horizontalGap, this.verticalGap));
		buttonPanel.setOpaque(false);
		buttonPanel.add(this.createButton());
		setExpandable(false);
		add(buttonPanel, S[7]);
	}

	/** Makes this form a part of the given form: the same as {@link #setParentForm(FormPanel)}. */
	public void setParent(FormPanel parent) {
		setParentForm(parent);
	}

	/** Builds the components of the form, once, inside the given panel: the same as {@link #initialize(java.awt.Component)}. */
	public void buildUi(java.awt.Component parent) {
		initialize(parent);
	}

	public void setSettingsPanel(EmailSettingsPanel settingsPanel) {
		this.settingsPanel = settingsPanel;
	}

	/**
	 * Only non-null values replace field text, so a null from, to, cc, bcc, subject, timestamp
	 * option or message leaves whatever the field showed before. The connection details are always
	 * passed on, even when null.
	 */
	public void setEmail(LegacyEmailOptions emailOptions) {
		smtpPanel.setSettings(emailOptions.connectionDetails);
		if (emailOptions.from != null) {
			fromField.setText(emailOptions.from);
		}
		if (emailOptions.to != null) {
			// The address array is joined into one string for the text area.
			toField.setText(TextUtils.join(emailOptions.to.array, ""));
		}
		if (emailOptions.cc != null) {
			ccField.setText(TextUtils.join(emailOptions.cc.array, ""));
		}
		if (emailOptions.bcc != null) {
			bccField.setText(TextUtils.join(emailOptions.bcc.array, ""));
		}
		if (emailOptions.subject != null) {
			subjectField.setText(emailOptions.subject);
		}
		if ((emailOptions.subjectTimestampOptions != null)) {
			this.subjectTimestampSelector.setOptions(emailOptions.subjectTimestampOptions);
		}
		if (emailOptions.messageText != null) {
			messageField.setText(emailOptions.messageText);
		}

	}

	/**
	 * Fills the given options object in place. Exceptions from the server panel, such as the one
	 * for a port that is not a number, propagate before any other field is read.
	 */
	public void getEmail(LegacyEmailOptions emailOptions) throws ValidationException {

		emailOptions.connectionDetails = smtpPanel.getSettings();

		{
			String from = fromField.getText().trim();
			// An empty or whitespace-only sender is not stored, so the object keeps its earlier
			// value instead of being cleared.
			if (from.length() > 0) {
				emailOptions.from = from;
			}
		}
		{
			// The trimmed text is split by AddressParser, and a list is stored only if it holds at
			// least one address, with the same keep-old-value rule as the sender.
			List<String> toRecipients = AddressParser.parse(toField.getText().trim());
			if (toRecipients.size() > 0) {
				emailOptions.to = new StringList(toRecipients);
			}
		}
		{
			List<String> ccRecipients = AddressParser.parse(ccField.getText().trim());
			if (ccRecipients.size() > 0) {
				emailOptions.cc = new StringList(ccRecipients);
			}
		}
		{
			List<String> bccRecipients = AddressParser.parse(bccField.getText().trim());
			if (bccRecipients.size() > 0) {
				emailOptions.bcc = new StringList(bccRecipients);
			}
		}
		{
			// Unlike the other fields, the subject and timestamp options are always overwritten,
			// and the subject may become an empty string.
			emailOptions.subject = subjectField.getText().trim();
			emailOptions.subjectTimestampOptions = subjectTimestampSelector.getOptions();
		}
		{
			String messageText = messageField.getText().trim();
			if (messageText.length() > 0) {
				emailOptions.messageText = messageText;
			}
		}
	}

	/**
	 * Message keys and layout constraint names used by initComponents, filled once by the static
	 * initializer below.
	 */
	private static final String[] S;

	static {
		// Walks the encoded text in chunks. The first chunk length is fixed, and each later length
		// is read from the character that follows the previous chunk. When the first text runs
		// out, the loop switches once to a second text with its own start length and key, then
		// stops.
		String[] strings = new String[15];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 2;
		int key = 56;
		boolean lastPart = false;
		int index = -1;
		if (encoded.length() > 0) while (true) {
			index++;
			// Each chunk is decoded with the current key and stored in the next slot of the table.
			strings[count++] = decode(encoded.substring(index, index + chunkLength), key);
			index += chunkLength;
			if (index < length) {
				// The length of the next chunk is the numeric value of this character.
				chunkLength = encoded.charAt(index);
			} else if (!lastPart) {
				encoded = "";
				length = encoded.length();
				chunkLength = 11;
				key = 6;
				lastPart = true;
				index = -1;
			} else {
				break;
			}
		}
		S = strings;
	}

	/**
	 * XORs each character with the key combined with a mask picked by position modulo 7. For
	 * example, with key 56 at position 8, 8 % 7 = 1 gives mask 114, and 56 ^ 114 = 74 is XORed
	 * into that character. The result is interned.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 14;
				break;
			case 4:
				mask = 65;
				break;
			case 5:
				mask = 77;
				break;
			default:
				mask = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
