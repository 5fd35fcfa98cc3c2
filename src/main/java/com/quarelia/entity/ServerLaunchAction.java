/*
 * An action that launches the server through EntLaunchHandler. When the build is portable and a
 * platform is set, it first shows the app name and version in an information dialog.
 */
package com.quarelia.entity;

import com.quarelia.AppInfo;
import com.quarelia.BaseAction;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Messages;

class ServerLaunchAction extends BaseAction {
	
	// Stored masked; unmasked once when the class is loaded
	private static final String dialogMessageFormat = unmask("");
	
	final ResourceManager owner;
	final ActionContext target;

	ServerLaunchAction(ResourceManager owner, final String name, final ActionContext target) {
		super(name);
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent e) {
		// Only checked for null, and only on the portable path, where a null base directory ends
		// the action after the dialog.
		String message = VersionChecker.getBaseDir();
		if (FeatureFlags2.isPortable() && com.quarelia.FeatureGuard.isPlatformSet()) {
			Dialogs.showInformation(target, Messages.format(dialogMessageFormat, AppInfo.getName(), AppInfo.getVersion()));
			if (message == null) return;
		}
		// Reached outside the portable path, or on it when a base directory exists.
		EntLaunchHandler.launchOmniscopeServer(target);

	}
	
	/** XORs every character with the key combined with a position-dependent value. */
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		// The length check lets empty text return unchanged; the key is fixed at 76.
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (76 ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static int mask(int index) {
		switch (index % 7) {
			case 0: return 118;
			case 1: return 65;
			case 2: return 85;
			case 3: return 60;
			case 4: return 55;
			case 5: return 50;
			default: return 116;
		}
	}

}
