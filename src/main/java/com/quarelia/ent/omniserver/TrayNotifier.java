/*
 * Turns resource events into error balloons on OmniServer's tray icon, titled with
 * ServerLauncher.getTitle(), so owner.trayIcon must be set before any event arrives. A changed
 * resource is reported with its path, its size and the current time; a removed one is reported
 * with its name. Both texts come from the messages array that the static block builds at class
 * load.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.bean.Bean;
import com.quarelia.util.Clock;
import com.quarelia.util.Handler;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.TrayIcon;

class TrayNotifier implements Handler {
	
	final OmniServer owner;
	
	private static final String[] messages;
	
	TrayNotifier(OmniServer omniServer) {
		this.owner = omniServer;
	}
	
	@Override
	public void onResourceChange(Resource resource) {
		// The launcher's active flag is read before the balloon is shown; if it was false,
		// Bean.init runs afterwards with a one-element array.
		boolean active = ServerLauncher.isActive();
		var message = Messages.format(messages[0], resource.getPath(), resource.getSize()+"", Clock.now());
		owner.trayIcon.displayMessage(ServerLauncher.getTitle(), message, TrayIcon.MessageType.ERROR);
		if (!(active)) {
			Bean.init(new String[1]);
		}
	}
	
	@Override
	public void onResourceRemove(Resource resource) {
		var message = Messages.format(messages[1], resource.getName());
		owner.trayIcon.displayMessage(ServerLauncher.getTitle(), message, TrayIcon.MessageType.ERROR);
	}
	
	static {
		// decode the obfuscated messages, each chunk prefixed by its length
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int total = encoded.length();
		// The first chunk is ']' (93) chars long, and each later chunk follows a one-char length.
		// Each char is XORed with 63 ^ mask, where mask repeats every 7 indexes.
		int chunkLength = ']';
		int position = -1;
		if (total > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position+chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index%7) {
					case 0:
						mask = 85;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 4;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 101;
						break;
				}
				chars[index] = (char) (chars[index] ^ (63 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < total) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
