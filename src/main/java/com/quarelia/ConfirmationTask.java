package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.WrappedException;

class ConfirmationTask extends ResultTask2<Boolean> {

	final ConnectionSession host;
	final ErrorInfo source;

	final ActionExecutor item;
	final int index;
	final List items;
	final Component parent;
	final Exception error;

	ConfirmationTask(
			ConnectionSession host,
			ErrorInfo source,
			ActionExecutor item,
			int index,
			List items,
			Component parent,
			Exception error) {
		this.host = host;
		this.source = source;
		this.item = item;
		this.index = index;
		this.items = items;
		this.parent = parent;
		this.error = error;
	}

	@Override
	public Boolean call() {
		JCheckBox secondaryName = null;
		String[] label2 = ItemHolder2.getItems();
		String msg1;
		if (source == null) {
			secondaryName = new ThemedLabelField(Messages.get(strings[3]), false);
			secondaryName.setOpaque(false);
			msg1 = strings[2] + Messages.format(strings[13], new Object[] { item.getName() })
					+ strings[1];
		} else {

			String msg2 = Messages.format(strings[17], new Object[] { item.getName() });
			String msg3 = source.getMessage();

			msg1 = strings[9] + msg2 + strings[0] + msg3;
		}

		String footer = Messages.get(strings[10]);

		String msg1_all = msg1 + strings[15] + footer;
		if (secondaryName != null) {
			msg1_all += "\n" + Messages.get(strings[18]);
		}

		boolean result = true;

		// The last item gets a plain confirmation, earlier ones a choice between options
		if (index == items.size() - 1) {
			boolean askConfirmation = true;
			if (FileDialogs.getInstance() != null && !FileDialogs.getInstance().isRestricted()) {
				Dialogs.showMessage(parent, Messages.get(strings[5]), msg1_all, secondaryName);
				// A null item list still leads on to the confirmation
				askConfirmation = label2 == null;
			}

			if (askConfirmation && !Dialogs.confirm(parent, Messages.get(strings[4]), msg1_all))
				throw new WrappedException();

		} else {

			String firstOption = Messages.get(strings[11]);
			String secondOption = Messages.get(strings[8]);

			boolean askChoice = true;
			if (FileDialogs.getInstance() != null && !FileDialogs.getInstance().isRestricted()) {
				result = Dialogs.confirmWithOptions(parent, Messages.get(strings[4]),
						msg1_all + strings[14] + Messages.get(strings[6]), firstOption, secondOption, secondaryName);
				// A null item list still leads on to the three-way choice
				askChoice = label2 == null;
			}

			if (askChoice) {
				String cancelOption = Messages.get(strings[7]);

				String choice = Dialogs.chooseOption(parent, Messages.get(strings[4]),
						msg1_all + strings[14] + Messages.get(strings[12]), firstOption, secondOption, cancelOption,
						secondaryName);
				if (choice == null || choice.equals(cancelOption))
					throw new WrappedException();

				result = choice.equals(firstOption);
			}
		}

		if (secondaryName != null && secondaryName.isSelected()) {
			ErrorReporter2 pane = new ErrorReporter2(parent);
			pane.setError(Messages.format(strings[16], new Object[] { item.getName() }), error);
			pane.showDialog();
		}

		return result;
	}

	private final static String[] strings;

	// Decodes the string table: chunks of the encoded text, each XOR-ed with a key and a 7-step mask
	static {
		String[] decoded = new String[19];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0005';
		int offset = -1;
		if (encoded.length() == 0) strings = decoded; else nextChunk: while (true) {
			int key = 98;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= position) {
							String value = new String(chars).intern();
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									strings = decoded;
									break nextChunk;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue nextChunk;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '!';
									offset = -1;
									break;
							}
							key = 37;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int xorKey = key;
					int target = position;
					while (true) {
						int mask;
						switch (position % 7) {
							case 0:
								mask = 114;
								break;
							case 1:
								mask = 36;
								break;
							case 2:
								mask = 41;
								break;
							case 3:
								mask = 59;
								break;
							case 4:
								mask = 100;
								break;
							case 5:
								mask = 65;
								break;
							default:
								mask = 116;
								break;
						}
						chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
						position++;
						if (key != 0) {
							checkEnd = true;
							break;
						}
						xorKey = key;
						target = key;
					}
				}
			}
		}
	}
}
