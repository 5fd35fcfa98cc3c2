/*
 * Prompts for a settings file and resolves the entered name to a Resource. Once one is found, it
 * stores the resource's path as the view settings file and reloads the views. Dialog text comes
 * from a string table that the static initializer unpacks once.
 */
package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFileAction implements ActionListener {
	final SettingsMenuButton owner;
	private static final String[] strings;

	static {
		String[] decoded = new String[7];
		int count = decodeAll("", '1', 33, decoded, 0);
		decodeAll("", 'J', 110, decoded, count);
		strings = decoded;
	}

	// Unpacks a table of length-prefixed, xor-masked chunks
	private static int decodeAll(String packed, int firstLength, int key, String[] out, int count) {
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			pos++;
			// After the first chunk, each chunk is preceded by one char holding its length; pos++
			// steps over that char before the substring is taken.
			out[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) >= length) return count;
			chunkLength = packed.charAt(pos);
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char) (chars[index] ^ (key ^ mask(index % 7)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int slot) {
		switch (slot) {
			case 0: return 36;
			case 1: return 91;
			case 2: return 34;
			case 3: return 40;
			case 4: return 99;
			case 5: return 124;
			default: return 86;
		}
	}

	OpenFileAction(SettingsMenuButton settingsMenuButton) {
		this.owner = settingsMenuButton;
	}

	public void actionPerformed(ActionEvent e) {
		int mode = DesktopAppPanelLayout.getLayoutMode();
		String fname = owner.host.getConfig().getViewUI().getSettingsFile();
		if (fname==null) fname = Messages.get(strings[6]);
		String retryMessage = "";
		Resource resource = null;
		// Asks again until a resource is found or the user cancels; after a failed lookup,
		// retryMessage is inserted into the prompt.
		while (resource==null) {
			fname = Dialogs.showInput(owner.host, Messages.get(strings[4]), Messages.format(strings[5], new Object[] { retryMessage }), fname);
			if (fname==null) return;
			// A blank entry clears the settings file and reloads the views without one.
			if (fname.trim().length()==0) {
				owner.host.getConfig().getViewUI().setSettingsFile(null);
				owner.host.getViewManager().views.reload();
				return;
			}
			try {
				resource = ResourceLoader2.find(fname);
				if (resource==null) {
					// A name that isn't found as typed is retried with a prefix, and fname keeps
					// the prefixed form on success.
					String nfname = strings[1]+fname;
					resource = ResourceLoader2.find(nfname);
					if (resource!=null) fname = nfname;
				}
				// continue re-checks the while test, so a found resource ends the loop here too; a
				// missing one prompts again with the retry message.
				if (resource==null || mode==0) {
					if (resource==null) retryMessage = Messages.get(strings[2]);
					continue;
				}
			} catch (Exception ex) {
				Dialogs.showError(owner.host, Messages.get(strings[3]), Messages.get(strings[0]), ex);
				// After an error the prompt reopens unless the layout mode is 0; in that case the
				// loop breaks with no resource and the method returns.
				if (mode!=0) continue;
			}
			break;
		}
		if (resource==null) return;
		String newSettings = resource.getPath();
		owner.host.getConfig().getViewUI().setSettingsFile(newSettings);
		owner.host.getViewManager().views.reload();
	}
}
