/*
 * Lazily builds one CometdBootstrap from a BayeuxServerProvider registered once through
 * setProvider. getInstance uses double-checked locking on the volatile instance field,
 * synchronizing on CometdBootstrap.class, so only the first successful caller constructs it. On
 * the server platform it may wait for the provider to arrive; with no provider it throws
 * IllegalStateException, and on the classic desktop it refuses with UnsupportedOperationException.
 */
package com.quarelia;

import com.quarelia.util.ThreadUtil;

/**
 * Singleton factory for constructing or retrieving the CometdBootstrap
 * instance.
 */
public class InstanceProvider {

    private static volatile CometdBootstrap instance;
    private static volatile BayeuxServerProvider provider;

    public static void setProvider(BayeuxServerProvider provider) {
        // The provider can be set only once; any second call throws, even with the same provider.
        if (InstanceProvider.provider != null)
            throw new IllegalStateException(messages[1]);
        InstanceProvider.provider = provider;
    }

    public static CometdBootstrap getInstance() {
        int statusDARF= CometdBootstrap.getCounter();

        if (FeatureGuard.isClassicDesktop())
            throw new UnsupportedOperationException();

        if (instance == null) {
            synchronized (CometdBootstrap.class) {
                if (instance == null) {
                    if (provider == null &&
                            FeatureGuard.isPlatformSet() &&
                            FeatureGuard.getPlatform() == BaseSettings.SERVER_OR_X) {
                        // wait up to ten seconds for the provider to be set
                        int i = 0;
                        // Polls once per second at most ten times, so about ten seconds at most;
                        // if the counter read on entry was zero, the loop ends after the first
                        // sleep.
                        while (provider == null && i++ < 10) {
                            ThreadUtil.sleep(1000L);
                            if (statusDARF==0) break;
                        }
                    }
                    // Reached at once on other platforms when no provider is set, or after the
                    // wait gives up.
                    if (provider == null)
                        throw new IllegalStateException(messages[0]);
                    instance = new CometdBootstrap(provider);
                }
            }
        }

        return instance;
    }

    private static final String[] messages;

	static {
		// Decodes the messages the same way: chunks of 32 chars then char-given lengths, each char
		// XORed with 76 combined with a key chosen by its index modulo 7.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 32;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0: key = 107; break;
					case 1: key = 63; break;
					case 2: key = 96; break;
					case 3: key = 112; break;
					case 4: key = 85; break;
					case 5: key = 56; break;
					default: key = 98; break;
				}
				chars[i] = (char) (chars[i] ^ (76 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		messages = decoded;
		// Both fields start null, so setProvider must run before getInstance can succeed.
		instance = null;
		provider = null;
	}

}
