package com.quarelia;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public abstract class MessageInputDialog extends BaseDialog {

	private final JPanel inputPanel = new JPanel(new StringGridBagLayout());
	final MessageHistoryPane historyPane;
	final JTextArea inputArea = new ManagedTextArea(3, 25);
	final JButton sendButton = new FontAwareButton2(Messages.get (strings[3]));
	private final JScrollPane inputScroll;
	private final JScrollPane historyScroll;



	public MessageInputDialog(MessageHistory history, Frame parent) {
		super(parent, Messages.get (strings[2]), false);

		final int[] keys = getKeys();
		historyPane = new MessageHistoryPane(history);


		historyPane.setBorder(null);
		inputArea.setBorder(null);

		history.setHistoryPane(historyPane);

		historyScroll = new PreferredSizeScrollPane(this, historyPane);
		inputScroll = new PreferredSizeScrollPane(this, inputArea);

		setMainPanel(inputPanel);
		setPanelDecorated(false);

		inputPanel.add(historyScroll, strings[1]);
		inputPanel.add(inputScroll, strings[0]);
		inputPanel.add(sendButton, strings[4]);

		ComponentUtil.bind(inputArea, false, new InputKeyListener(this));

		sendButton.addActionListener(new SendOnEnterListener(this));

		sendButton.setOpaque(false);
		inputArea.getDocument().addDocumentListener(new DocumentChangeListener6(this));

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setAutoPack(false);
		updateSendEnabled();
		if (keys != null) {
			Bean.setValues(new String[2]);
		}
	}

	final void updateSendEnabled() {
		sendButton.setEnabled(inputArea.getText().trim().length() > 0);
	}

	protected abstract boolean send(String text);

	@Override
	public void onDisplay(Component source) {
		super.onDisplay(source);
		inputArea.requestFocus();
	}

	public void showOver(Component target) {
		Cell3.beginBatch();
		WindowPositioner.showBesideComponent(target, this);
		Cell3.endBatch();
		inputArea.requestFocus();
	}






	private static final String[] strings;
	private static int[] keys;
	// Decodes the obfuscated string table.
	static {
		final String[] decoded = new String[5];
		int count = 0;
		setKeys((int[])null);

		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001d';
		int position = -1;
		int key = 120;
		boolean lastPart = false;

		if (packedLength > 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 23; break;
					case 1: mask = 101; break;
					case 2: mask = 33; break;
					case 3: mask = 124; break;
					case 4: mask = 124; break;
					case 5: mask = 74; break;
					default: mask = 25; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			key = 87;
			lastPart = true;
		}
		strings = decoded;
	}

	public static void setKeys(int[] keys) {
		MessageInputDialog.keys = keys;
	}

	public static int[] getKeys() {
		final int[] keys = MessageInputDialog.keys;
		return keys;
	}

}
