/*
 * Edits an EmailOutput. buildLayout creates a compose sub-panel and two check boxes, loadFrom
 * copies the output's email options and its two insert flags into them, and saveTo writes them
 * back. buildLayout must run before loadFrom or saveTo, because both use the components it
 * creates. The layout constraint and message keys it uses are read from STRINGS, which is filled
 * by the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Configuration2;
import com.quarelia.ThemedCheckBox;
import com.quarelia.Callback4;
import com.quarelia.LayoutException;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class EmailSettingsPanel extends Configuration2<EmailSettingsType, EmailOutput, EmailSettingsPanel> {
	private EmailComposePanel composePanel;
	private ThemedCheckBox summaryCheckBox;
	private ThemedCheckBox messageCheckBox;
	/**
	 * Filled once by the static block; buildLayout reads indices 0 to 2.
	 */
	private static final String[] STRINGS;

	// Strings are stored packed and decoded once at class load.
	static {
		String[] strings = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 11;
		int pos = -1;
		// The first chunk has a fixed length. After each chunk, the next char of data gives the
		// length of the following chunk, and the loop ends once the position reaches the end of
		// data.
		if (data.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = strings;
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 34;
					break;
				case 4:
					key = 122;
					break;
				case 5:
					key = 109;
					break;
				default:
					key = 106;
					break;
			}
			// Each char is XORed with a constant combined with one of seven keys, chosen by its
			// position mod 7. intern makes equal results share one instance.
			chars[i] = (char) (chars[i] ^ (68 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}


	public EmailSettingsPanel(Callback4 notifyOnChange) {
		super(notifyOnChange);
	}

	@Override
	public EmailSettingsType getKind() {
		return EmailSettingsType.INSTANCE;
	}
	
	@Override
	protected void buildLayout() throws LayoutException {
		composePanel = new EmailComposePanel(this);
		// The compose panel gets this panel both as its parent and as its settings panel.
		composePanel.setParent(this);
		composePanel.setSettingsPanel(this);
				
		add(composePanel, STRINGS[0]);
		summaryCheckBox = createCheckBox();
		addRow(Messages.get(STRINGS[1])+"", summaryCheckBox);
		messageCheckBox = createCheckBox();
		addRow(Messages.get(STRINGS[2])+"", messageCheckBox);
	}
	
	@Override
	protected void loadFrom(EmailOutput output) {
		LegacyEmailOptions emailPublisher = output.emailPublisher;
		// A missing emailPublisher is replaced by fresh options only for display, so the compose
		// panel never receives null; the output itself is left unchanged.
		if (emailPublisher==null) {
			emailPublisher = new LegacyEmailOptions();
		}
		composePanel.setEmail(emailPublisher);
		summaryCheckBox.setSelected(output.insertValidationSummaryIntoSubject);
		messageCheckBox.setSelected(output.insertValidationMessageIntoBody);
	}
	
	@Override
	protected void saveTo(EmailOutput output) throws ContextException {
		// saveTo always stores a new LegacyEmailOptions object that the compose panel fills,
		// rather than editing the previous object.
		output.emailPublisher = new LegacyEmailOptions();
		composePanel.getEmail(output.emailPublisher);
		output.insertValidationSummaryIntoSubject = summaryCheckBox.isSelected();
		output.insertValidationMessageIntoBody = messageCheckBox.isSelected();
	}
}
