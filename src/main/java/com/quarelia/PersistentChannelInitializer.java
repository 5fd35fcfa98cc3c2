/*
 * Channel initializer that makes each channel it configures persistent; when its flag is set it
 * also appends a log line, a fixed prefix plus the given suffix, to CometdBootstrap's shared log
 * buffer.
 */
package com.quarelia;

import org.cometd.bayeux.server.ConfigurableServerChannel;
import org.cometd.bayeux.server.ConfigurableServerChannel.Initializer;

/**
 * Marks each configured channel as persistent, optionally logging it.
 */
class PersistentChannelInitializer implements Initializer {
	
	final CometdBootstrap owner;
	final boolean persistent;
	final String logSuffix;
	
	PersistentChannelInitializer(CometdBootstrap owner, boolean persistent, String logSuffix) {
		this.owner = owner;
		this.persistent = persistent;
		this.logSuffix = logSuffix;
	}

	public void configureChannel(ConfigurableServerChannel channel) {
		// The flag gates only the log line; the channel is made persistent whether the flag is
		// true or false.
		if (persistent)
		    CometdBootstrap.logBuffer.append3(logPrefix+logSuffix);
		channel.setPersistent(true);
	}
	
	private static final String logPrefix;

	static {
		// Builds the log prefix by XORing each char with 5 combined with a key chosen by the
		// char's index modulo 7.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0: key = 7; break;
				case 1: key = 35; break;
				case 2: key = 121; break;
				case 3: key = 9; break;
				case 4: key = 57; break;
				case 5: key = 81; break;
				default: key = 5; break;
			}
			chars[i] = (char) (chars[i] ^ (5 ^ key));
		}
		logPrefix = new String(chars).intern();
	}
}
