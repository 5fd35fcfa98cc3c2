/*
 * Supplies a text value under the descriptor probeName. The text is "true" or "false" and comes
 * from WrapperManager, but only while the auto-update flag is on.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.FeatureFlags2;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * Reports whether the server was launched as a wrapper service.
 */
class ServiceModeProbe implements TextProvider {

	private static final String probeName;

	static {
		// decode the protected constant
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 54;
					break;
			}
			// Each character is XORed with 98 mixed with a mask chosen by its index modulo 7.
			chars[index] = (char) (chars[index] ^ (98 ^ mask));
			index++;
		} while (index < chars.length);
		probeName = new String(chars).intern();
	}
	
	@Override
	public String formatFor(ServerContext sysCtx, ServerListener serverListener) {
		// With auto-update off, the answer is "false" without asking WrapperManager.
		if (!FeatureFlags2.isAutoUpdate())  return String.valueOf(false);
		return String.valueOf(WrapperManager.isLaunchedAsService());
	}

	@Override
	public String getDescriptor() {
		// This is the name built once by the static block and interned.
		return probeName;
	}

}
