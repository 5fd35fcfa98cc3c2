/*
 * Sends text typed into the inherited input dialog as a chat message. The message is built from
 * the host's user name and server session name, and it is added to the local chat log before it is
 * wrapped in a sync message and sent.
 */
package com.quarelia;

import java.awt.Frame;

import com.quarelia.util.Messages;

class MessageSendDialog extends MessageInputDialog {

	final ActionPlugin host;

	public MessageSendDialog(ActionPlugin host, MessageHistory messageHistory, Frame frame) {
		super(messageHistory, frame);

		this.host = host;
	}

	@Override
	public boolean send(String text) {

		ChatMessage6 chatMessage = new ChatMessage6(host.host.userName, host.host.getSession().serverSessionName, text);

		// Add immediately.
		host.host.chatLog.add(chatMessage);

		// Send it to the server.
		try {
			final SyncClientService sync = host.host.getSyncService();
			final SyncMessage message = new SyncMessage(MessageType3.CHAT_MESSAGE , chatMessage);

			sync.send(message);
			// True is returned only when sync.send completes without throwing.
			return true;
		} catch (final ProjectException e) {
			// A ProjectException closes and disposes this dialog without an error dialog, and the
			// message already added to the chat log stays there.
			setVisible(false);
			dispose();
		} catch (final Exception e) {
			// Any other exception shows an error dialog, leaves this dialog open, and makes send
			// return false.
			ErrorDialogs.showError(this, Messages.get (string), null, e);
		}

		return false;
	}



	private static final String string;
	// Decodes the obfuscated string.
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0: mask = 93; break;
				case 1: mask = 127; break;
				case 2: mask = 34; break;
				case 3: mask = 57; break;
				case 4: mask = 69; break;
				case 5: mask = 104; break;
				default: mask = 87; break;
			}
			chars[index] = (char) (chars[index] ^ (35 ^ mask));
			index++;
		} while (index < chars.length);
		string = new String(chars).intern();
	}
}
